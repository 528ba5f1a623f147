/*
 * Holds three reference lists returned together for indoor sport: muscles, body parts and
 * apparatus. Each is a private field with a plain getter and setter and stays null until set. The
 * lists are declared as ArrayList, so the setters need that concrete type rather than any List.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.SysApparatus;
import com.zenrelio.dl.indoorsport.data.SysMuscle;
import com.zenrelio.dl.indoorsport.data.SysPart;
import java.util.ArrayList;

public class ResponseIndoorParamater {
	private ArrayList<SysMuscle> muscleParamater;
	private ArrayList<SysPart> partParamater;
	private ArrayList<SysApparatus> apparatusParamater;

	public ArrayList<SysMuscle> getMuscleParamater() {
		return muscleParamater;
	}

	public void setMuscleParamater(ArrayList<SysMuscle> muscleParamater) {
		this.muscleParamater = muscleParamater;
	}

	public ArrayList<SysPart> getPartParamater() {
		return partParamater;
	}

	public void setPartParamater(ArrayList<SysPart> partParamater) {
		this.partParamater = partParamater;
	}

	public ArrayList<SysApparatus> getApparatusParamater() {
		return apparatusParamater;
	}

	public void setApparatusParamater(ArrayList<SysApparatus> apparatusParamater) {
		this.apparatusParamater = apparatusParamater;
	}
}
