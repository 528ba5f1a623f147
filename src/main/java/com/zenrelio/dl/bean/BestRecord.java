/*
 * Holds a set of best results, each an int paired with a date string, exposed through getter and
 * setter pairs. Most results also have a public run id field with no accessors. Nothing is checked
 * or converted: setters store values as given and getters return them as stored. The constructor
 * only writes a debug log line, so a new instance starts with every int at 0 and every date null.
 * toString joins the fields into one comma-separated line for logging.
 */
package com.zenrelio.dl.bean;

import android.util.Log;

import com.zenrelio.dl.mode.BaseItem;

/**
 * 运动最好成绩。
 */
public class BestRecord extends BaseItem
{

	/**
	 * Fixed id used by Java serialization; changing it stops copies serialized with the old id
	 * from loading.
	 */
	private static final long serialVersionUID = -3068765059879310345L;


	/**
	 * Each int record below is followed by a String holding the date it was set; the two are set
	 * independently, so a value can exist with a null date.
	 */
	private int km1;
	private String km1Date;

	private int km2;
	private String km2Date;

	private int km3;
	private String km3Date;

	private int km5;
	private String km5Date;

	private int km10;
	private String km10Date;

	private int marathonh;
	private String marathonhDate;

	private int marathona;
	private String marathonaDate;

	private int calorie;
	private String calorieDate;

    private int duration;
    private String durationDate;

    private int distance;
    private String distanceDate;

    private int dayDuration;
    private String dayDurationDate;

    /**
     * Run ids for the calorie, duration, distance, marathona, marathonh and day-duration records;
     * they default to 0 and are read and written directly.
     */
    public int runIdCal = 0;
    public int runIdDur = 0;
    public int runIdDis = 0;
    public int runIda = 0;
    public int runIdh = 0;
    public int runIdDayDur = 0;

    /**
     * Run ids for the 1, 2, 3, 5 and 10 km records, also defaulting to 0.
     */
    public int runId1 = 0;
    public int runId2 = 0;
    public int runId3 = 0;
    public int runId5 = 0;
    public int runId10 = 0;

	/**
	 * Only logs under the tag "BestRecord"; no field is initialised here.
	 */
	public BestRecord()
	{
		Log.d("BestRecord", "new BestRecord");
	}

	public int getKm1()
	{
		return km1;
	}

	public void setKm1(int km1)
	{
		this.km1 = km1;
	}

	public int getKm2()
	{
		return km2;
	}

	public void setKm2(int km2)
	{
		this.km2 = km2;
	}

	public int getKm3()
	{
		return km3;
	}

	public void setKm3(int km3)
	{
		this.km3 = km3;
	}

	public int getKm5()
	{
		return km5;
	}

	public void setKm5(int km5)
	{
		this.km5 = km5;
	}

	public int getKm10()
	{
		return km10;
	}

	public void setKm10(int km10)
	{
		this.km10 = km10;
	}

	public int getCalorie()
	{
		return calorie;
	}

	public void setCalorie(int calorie)
	{
		this.calorie = calorie;
	}

	public int getDistance()
	{
		return distance;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public String getKm1Date()
	{
		return km1Date;
	}

	public void setKm1Date(String km1Date)
	{
		this.km1Date = km1Date;
	}

	public String getKm2Date()
	{
		return km2Date;
	}

	public void setKm2Date(String km2Date)
	{
		this.km2Date = km2Date;
	}

	public String getKm3Date()
	{
		return km3Date;
	}

	public void setKm3Date(String km3Date)
	{
		this.km3Date = km3Date;
	}

	public String getKm5Date()
	{
		return km5Date;
	}

	public void setKm5Date(String km5Date)
	{
		this.km5Date = km5Date;
	}

	public String getKm10Date()
	{
		return km10Date;
	}

	public void setKm10Date(String km10Date)
	{
		this.km10Date = km10Date;
	}

	public int getMarathonh()
	{
		return marathonh;
	}

	public void setMarathonh(int marathonh)
	{
		this.marathonh = marathonh;
	}

	public String getMarathonhDate()
	{
		return marathonhDate;
	}

	public void setMarathonhDate(String marathonhDate)
	{
		this.marathonhDate = marathonhDate;
	}

	public int getMarathona()
	{
		return marathona;
	}

	public void setMarathona(int marathona)
	{
		this.marathona = marathona;
	}

	public String getMarathonaDate()
	{
		return marathonaDate;
	}

	public void setMarathonaDate(String marathonaDate)
	{
		this.marathonaDate = marathonaDate;
	}

	public String getCalorieDate()
	{
		return calorieDate;
	}

	public void setCalorieDate(String calorieDate)
	{
		this.calorieDate = calorieDate;
	}

	public String getDistanceDate()
	{
		return distanceDate;
	}

	public void setDistanceDate(String distanceDate)
	{
		this.distanceDate = distanceDate;
	}

	public String getDurationDate()
	{
		return durationDate;
	}

	public void setDurationDate(String durationDate)
	{
		this.durationDate = durationDate;
	}

	public int getDayDuration()
	{
		return dayDuration;
	}

	public void setDayDuration(int dayDuration)
	{
		this.dayDuration = dayDuration;
	}

	public String getDayDurationDate()
	{
		return dayDurationDate;
	}

	public void setDayDurationDate(String dayDurationDate)
	{
		this.dayDurationDate = dayDurationDate;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Labelled pairs come first, each value followed by its date; a null date is appended as
		// the text "null", so km1 = 0 with no date gives "km1=0,null".
		sb.append("km1=").append(km1).append(",").append(km1Date).append(",km3=").append(km3).append(",").append(km3Date).append(", km5=").append(km5).append(",").append(km5Date).append(", km10=")
				.append(km10).append(",").append(km10Date).append(", kmh=").append(marathonh).append(",").append(marathonhDate).append(", marathona=").append(marathona).append(",")
				.append(marathonaDate);
		// These three pairs have no labels and are told apart only by position: calorie, then
		// duration, then distance; calorie 300 with no date adds ",300,null".
		sb.append(",").append(calorie).append(",").append(calorieDate);
		sb.append(",").append(duration).append(",").append(durationDate);
		sb.append(",").append(distance).append(",").append(distanceDate);
		return sb.toString();
	}
}
