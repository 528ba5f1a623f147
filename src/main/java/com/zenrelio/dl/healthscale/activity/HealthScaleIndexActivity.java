/*
 * Shows one body-composition reading as a horizontal ruler of three, four or five segments, with
 * boundary labels, a text summary and a marker placed at the reading's position. The reading
 * arrives as a serialized HealthBean.HealthItemState in the launching intent; onCreate reads it,
 * binds the views in initView and then initData switches on its itemType. Each branch copies the
 * bean values into fields, makes one ruler visible, fills its labels and picks the segment bounds
 * start and end for the reading's state. textviewDistance then turns those fields into a left
 * margin for the marker, so the marker text and the fields must be set before it runs.
 */
package com.zenrelio.dl.healthscale.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NavigationActivity;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.ScreenUtils;

/**
* @desc 健康指数界面
*/
public class HealthScaleIndexActivity extends NavigationActivity implements View.OnClickListener{
	/**
	 * index_text1 receives each metric's description string, index_text2 its result sentence, and
	 * index_text_three, index_text_four and index_text_five are the value markers that
	 * textviewDistance positions on the matching ruler.
	 */
	private TextView index_text1,index_text2,index_text_three,index_text_four,index_text_five;
	/**
	 * Segment names (text1 to text3) and boundary values (text11, text12) of the three-segment
	 * ruler, filled by the six-argument textViewTextAndBG.
	 */
	private TextView index_text1_three,index_text2_three,index_text3_three,
					 index_text11_three,index_text12_three;
	/**
	 * Five-segment ruler views; only the weight branch uses them, writing the boundary values and
	 * the unit directly instead of through a helper.
	 */
	private TextView index_text1_five,index_text2_five,index_text3_five,index_text4_five
					,index_text5_five,index_text11_five,index_text12_five,
					index_text13_five,index_text14_five,index_text15_five;
	/**
	 * Four-segment ruler views, filled by the eight-argument textViewTextAndBG with four names and
	 * three boundary values.
	 */
	private TextView index_text1_four,index_text2_four,index_text3_four,index_text4_four,index_text11_four
					,index_text12_four,index_text13_four;
	private LinearLayout index_linear_three, index_linear_four, index_linear_five;//根据展示线的个数来分类
	/**
	 * The inner layouts whose background drawable is swapped per metric by textViewTextAndBG.
	 */
	private LinearLayout index_linear_three1, index_linear_four1, index_linear_five1;//根据展示线的个数来分类

	/**
	 * Lower and upper bound of the segment that holds the reading; initData writes them per state
	 * and passes them to textviewDistance, which maps the reading's place between them to a
	 * fraction of one segment width.
	 */
	private float start = 0;
	private float end = 0;
	/**
	 * Used both as the segment count of a ruler and, in textviewDistance, as the divisor of the
	 * usable screen width.
	 */
	private final int THREE = 3, FOUR = 4, FIVE = 5;
	/**
	 * Null when the intent carries no extras or no "itemState" entry; onCreate checks this before
	 * any view is touched.
	 */
	private HealthBean.HealthItemState healthItemState;
	/**
	 * Compared only with 0 in this class; 0 selects one set of thresholds and every other value
	 * the second set.
	 */
	private int itemSex;
	/**
	 * State index of the reading; besides picking texts and bounds, textviewDistance reads it
	 * directly to shift the marker by that many whole segments, so it must match the segment order
	 * of the ruler.
	 */
	private int itemState;
	private float itemValue;
	private float itemValue2;
	private float itemWeight;

	
	
	/**
	 * Public so it can be called outside onCreate, but it only reassigns healthItemState; a failed
	 * cast from a Serializable of another type throws ClassCastException here.
	 */
	public void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			healthItemState = (HealthBean.HealthItemState) bundle.getSerializable("itemState");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the null check below, because the bean is the only source of what to
		// display.
		getBundleData();
		setContentView(R.layout.health_scale_index_activity);
		// Without a bean the activity shows an error toast and closes, so initView and initData
		// may assume healthItemState is non-null.
		if (healthItemState == null) {
			showToast(getString(R.string.error_data_restart));
			finish();
		} else {
			initView();
			initData();
		}
	}

	public void initView() {
		// Uses the bean's itemTitle as header text and registers this activity as click listener,
		// so onClick ends the screen.
		this.registerHeadComponent(healthItemState.itemTitle, 0, getString(R.string.back), 0, this, null, 0, null);
		// All views are found once here; initData and the helpers rely on these fields being
		// bound, so initView has to run first.
		index_text1=(TextView) findViewById(R.id.health_scale_index_text1);
		index_text2=(TextView) findViewById(R.id.health_scale_index_text2);
		index_linear_three=(LinearLayout) findViewById(R.id.health_scale_index_linear_three);
		index_linear_four=(LinearLayout) findViewById(R.id.health_scale_index_linear_four);
		index_linear_five=(LinearLayout) findViewById(R.id.health_scale_index_linear_five);
		index_linear_three1=(LinearLayout) findViewById(R.id.health_scale_index_linear_three1);
		index_linear_four1=(LinearLayout) findViewById(R.id.health_scale_index_linear_four1);
		index_linear_five1=(LinearLayout) findViewById(R.id.health_scale_index_linear_five1);
		
		index_text_three=(TextView)findViewById(R.id.health_scale_index_text_three);
		index_text1_three=(TextView)findViewById(R.id.health_scale_index_text1_three);
		index_text2_three=(TextView)findViewById(R.id.health_scale_index_text2_three);
		index_text3_three=(TextView)findViewById(R.id.health_scale_index_text3_three);
		index_text11_three=(TextView)findViewById(R.id.health_scale_index_text11_three);
		index_text12_three=(TextView)findViewById(R.id.health_scale_index_text12_three);
		
		index_text_four=(TextView)findViewById(R.id.health_scale_index_text_four);
		index_text1_four=(TextView)findViewById(R.id.health_scale_index_text1_four);
		index_text2_four=(TextView)findViewById(R.id.health_scale_index_text2_four);
		index_text3_four=(TextView)findViewById(R.id.health_scale_index_text3_four);
		index_text4_four=(TextView)findViewById(R.id.health_scale_index_text4_four);
		index_text11_four=(TextView)findViewById(R.id.health_scale_index_text11_four);
		index_text12_four=(TextView)findViewById(R.id.health_scale_index_text12_four);
		index_text13_four=(TextView)findViewById(R.id.health_scale_index_text13_four);
		
		index_text_five=(TextView)findViewById(R.id.health_scale_index_text_five);
		index_text1_five=(TextView)findViewById(R.id.health_scale_index_text1_five);
		index_text2_five=(TextView)findViewById(R.id.health_scale_index_text2_five);
		index_text3_five=(TextView)findViewById(R.id.health_scale_index_text3_five);
		index_text4_five=(TextView)findViewById(R.id.health_scale_index_text4_five);
		index_text5_five=(TextView)findViewById(R.id.health_scale_index_text5_five);
		index_text11_five=(TextView)findViewById(R.id.health_scale_index_text11_five);
		index_text12_five=(TextView)findViewById(R.id.health_scale_index_text12_five);
		index_text13_five=(TextView)findViewById(R.id.health_scale_index_text13_five);
		index_text14_five=(TextView)findViewById(R.id.health_scale_index_text14_five);
		index_text15_five=(TextView)findViewById(R.id.health_scale_index_text15_five);
	}
	
	/**
	 * Fills the screen from the bean in one pass. A branch sets the ruler type through
	 * visibilityTextView, the labels through textViewTextAndBG, the marker text, the summary in
	 * index_text2 and finally the marker margin. A null itemType would make the enum switch throw
	 * NullPointerException; an itemType without a case leaves every view as inflated.
	 */
	public void initData(){
		if (healthItemState != null) {
			switch (healthItemState.itemType) {
				// Five segments built around itemValue2: tick values at 80, 90, 110 and 120
				// percent of it. For itemValue2 = 60 the ticks read 48.0, 54.0, 66.0 and 72.0, and
				// state 2 spans 54 to 66.
				case weight://体重
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;
					index_text1.setText(R.string.healthscale_weight_text1);
					// Called before the marker text is set, but only visibility depends on
					// itemValue here, so the order does not affect the later width measurement.
					visibilityTextView(FIVE, itemValue);
					index_text11_five.setText(MapUtils.ONE_DECIMAL_FORMAT.format(itemValue2 * 0.8f));
					index_text12_five.setText(MapUtils.ONE_DECIMAL_FORMAT.format(itemValue2 * 0.9f));
					index_text13_five.setText(MapUtils.ONE_DECIMAL_FORMAT.format(itemValue2 * 1.1f));
					index_text14_five.setText(MapUtils.ONE_DECIMAL_FORMAT.format(itemValue2 * 1.2f));
					index_text15_five.setText("kg");
					// String.valueOf keeps the float's full form, so 63 is shown as "63.0kg";
					// textviewDistance measures exactly this text.
					index_text_five.setText(String.valueOf(itemValue) + "kg");
					// The outer segments are given an extra width of 30 percent of itemValue2 (0.5
					// to 0.8 and 1.2 to 1.5) so a reading in them still gets a finite range. A
					// state outside 0 to 4 leaves start and end unchanged.
					switch (itemState) {
						case 0:
							index_text2.setText(String.format(getString(R.string.healthscale_weight_serious_underweight), String.valueOf(itemValue2)));
							start = itemValue2 * 0.5f;
							end = itemValue2 * 0.8f;
							break;
						case 1:
							index_text2.setText(String.format(getString(R.string.healthscale_weight_underweight), String.valueOf(itemValue2)));
							start = itemValue2 * 0.8f;
							end = itemValue2 * 0.9f;
							break;
						case 2:
							index_text2.setText(String.format(getString(R.string.healthscale_weight_normal), String.valueOf(itemValue2)));
							start = itemValue2 * 0.9f;
							end = itemValue2 * 1.1f;
							break;
						case 3:
							index_text2.setText(String.format(getString(R.string.healthscale_weight_overweight), String.valueOf(itemValue2)));
							start = itemValue2 * 1.1f;
							end = itemValue2 * 1.2f;
							break;
						case 4:
							index_text2.setText(String.format(getString(R.string.healthscale_weight_serious_overweight), String.valueOf(itemValue2)));
							start = itemValue2 * 1.2f;
							end = itemValue2 * 1.5f;
							break;
					}
					// params is reassigned on every positioning call; with state 2, itemValue 63
					// and itemValue2 60 the marker lands 75 percent into the third segment, since
					// (63 - 54) / (66 - 54) = 0.75.
					params = textviewDistance(start, end, FIVE);
					index_text_five.setLayoutParams(params);
					break;
				// Four segments whose boundaries depend on itemSex: 20, 30 and 35 when it is 0,
				// otherwise 10, 20 and 25.
				case tizhi://人体脂肪率
					itemValue = healthItemState.itemValue;
					itemSex = healthItemState.itemSex;
					itemState = healthItemState.itemState;
					visibilityTextView(FOUR, itemValue);
					index_text1.setText(R.string.healthscale_body_fat_text1);
					// A zero reading skips the labels, the summary and the positioning;
					// visibilityTextView has already hidden every ruler for it.
					if (itemValue != 0) {
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "偏高", "肥胖", R.drawable.jiabian2, "20%", "30%", "35%");
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", "肥胖", R.drawable.jiabian2, "10%", "20%", "25%");
						}
						index_text_four.setText(String.valueOf(itemValue) + "%");
						if (itemState == 0) {
							index_text2.setText(R.string.healthscale_body_fat_low);
							if (itemSex == 0) {
								start = 5.0f;
								end = 20.0f;
							} else {
								start = 2.0f;
								end = 10.0f;
							}
						} else if (itemState == 1) {
							// Within the normal range, a reading in the lowest two points or the
							// highest two points gets a separate sentence; for itemSex 0 a reading
							// of 21 gives the normal-low text and 29 the normal-high text.
							if (itemSex == 0) {
								if (itemValue >= 20.0f && itemValue < 22.0f) {
									index_text2.setText(R.string.healthscale_body_fat_normal_low);
								} else if (itemValue > 28.0f && itemValue <= 30.0f) {
									index_text2.setText(R.string.healthscale_body_fat_normal_high);
								} else {
									index_text2.setText(R.string.healthscale_body_fat_normal);
								}
								start = 20.0f;
								end = 30.0f;
							} else {
								if (itemValue >= 10.0f && itemValue < 12.0f) {
									index_text2.setText(R.string.healthscale_body_fat_normal_low);
								} else if (itemValue > 18.0f && itemValue <= 20.0f) {
									index_text2.setText(R.string.healthscale_body_fat_normal_high);
								} else {
									index_text2.setText(R.string.healthscale_body_fat_normal);
								}
								start = 10.0f;
								end = 20.0f;
							}
						} else if (itemState == 2) {
							index_text2.setText(R.string.healthscale_body_fat_high);
							if (itemSex == 0) {
								start = 30.0f;
								end = 35.0f;
							} else {
								start = 20.0f;
								end = 25.0f;
							}
						} else if (itemState == 3) {
							index_text2.setText(R.string.healthscale_body_fat_obesity);
							if (itemSex == 0) {
								start = 35.0f;
								end = 45.0f;
							} else {
								start = 25.0f;
								end = 40.0f;
							}
						}
						// With itemSex 0, state 1 and a reading of 25, the fraction is (25 - 20) /
						// (30 - 20) = 0.5, so the marker sits half way into the second segment.
						params = textviewDistance(start, end, FOUR);
						index_text_four.setLayoutParams(params);
					}
					break;
				// Three segments with ticks 9 and 15, the same for both values of itemSex; the
				// labels are filled even when the reading is zero.
				case neizang://内脏脂肪
					itemValue = healthItemState.itemValue;
					itemState = healthItemState.itemState;
					visibilityTextView(THREE, itemValue);
					textViewTextAndBG("正常", "偏高", "严重偏高", R.drawable.jiabian4, "9", "15");
					index_text1.setText(R.string.healthscale_visceral_fat_text1);
					if (itemValue != 0) {
						index_text_three.setText(String.valueOf(itemValue));
						if (itemState == 0) {
							// Both 8.0 and 9.0 count as the upper end of normal, because the
							// comparisons are inclusive.
							if (itemValue >= 8.0f && itemValue <= 9.0f) {
								index_text2.setText(R.string.healthscale_visceral_fat_normal_high);
							} else {
								index_text2.setText(R.string.healthscale_visceral_fat_normal);
							}
							// The first segment is treated as spanning 1 to 9, so a reading of 5
							// sits half way into it.
							start = 1.0f;
							end = 9.0f;
						} else if (itemState == 1) {
							index_text2.setText(R.string.healthscale_visceral_fat_high);
							start = 9.0f;
							end = 15.0f;
						} else if (itemState == 2) {
							index_text2.setText(R.string.healthscale_visceral_fat_serious_high);
							start = 15.0f;
							end = 25.0f;
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Three segments with ticks 69 and 78 for itemSex 0, otherwise 73 and 81; the low
				// state picks its sentence from itemValue2, the high state from itemValue3.
				case jirou://肌肉率
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;

					index_text1.setText(R.string.healthscale_muscle_text1);
					visibilityTextView(THREE, itemValue);
					if (itemValue != 0) {
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "高", R.drawable.jiabian6, "69%", "78%");
						} else {
							textViewTextAndBG("偏低", "正常", "高", R.drawable.jiabian6, "73%", "81%");
						}
						index_text_three.setText(itemValue + "%");
						if (itemState == 0) {
							if (itemSex == 0) {
								// The threshold on itemValue2 is 30 for itemSex 0 and 20
								// otherwise; values equal to the threshold take the second
								// sentence.
								if (itemValue2 > 30) {
									index_text2.setText(R.string.healthscale_muscle_low_obesity);
								} else {
									index_text2.setText(R.string.healthscale_muscle_low_thin);
								}
								start = 40.0f;
								end = 69.0f;
							} else {
								if (itemValue2 > 20) {
									index_text2.setText(R.string.healthscale_muscle_low_obesity);
								} else {
									index_text2.setText(R.string.healthscale_muscle_low_thin);
								}
								start = 40.0f;
								end = 73.0f;
							}
						} else if (itemState == 1) {
							index_text2.setText(R.string.healthscale_muscle_normal);
							if (itemSex == 0) {
								start = 69.0f;
								end = 78.0f;
							} else {
								start = 73.0f;
								end = 81.0f;
							}
						} else if (itemState == 2) {
							// itemValue3 is read straight from the bean and has no field copy,
							// since no other method uses it.
							if (healthItemState.itemValue3 < 20) {
								index_text2.setText(R.string.healthscale_muscle_high_tt);
							} else {
								index_text2.setText(R.string.healthscale_muscle_high);
							}
							if (itemSex == 0) {
								start = 78.0f;
								end = 90.0f;
							} else {
								start = 81.0f;
								end = 95.0f;
							}
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Three segments with ticks 30 and 40 for itemSex 0, otherwise 35 and 45; here an
				// itemValue2 equal to the threshold already selects the first low sentence.
				case gugeji://骨骼肌率
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_skeletal_muscle_text1);
					if (itemValue != 0) {
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "高", R.drawable.jiabian6, "30%", "40%");
						} else {
							textViewTextAndBG("偏低", "正常", "高", R.drawable.jiabian6, "35%", "45%");
						}
						index_text_three.setText(String.valueOf(itemValue) + "%");
						if (itemState == 0) {
							if (itemSex == 0) {
								if (itemValue2 >= 30) {
									index_text2.setText(R.string.healthscale_skeletal_muscle_low_fathigh);
								} else {
									index_text2.setText(R.string.healthscale_skeletal_muscle_low_thin);
								}
								start = 15.0f;
								end = 30.0f;
							} else {
								if (itemValue2 >= 20) {
									index_text2.setText(R.string.healthscale_skeletal_muscle_low_fathigh);
								} else {
									index_text2.setText(R.string.healthscale_skeletal_muscle_low_thin);
								}
								start = 20.0f;
								end = 35.0f;
							}
						} else if (itemState == 1) {
							index_text2.setText(R.string.healthscale_skeletal_muscle_normal);
							if (itemSex == 0) {
								start = 30.0f;
								end = 40.0f;
							} else {
								start = 35.0f;
								end = 45.0f;
							}
						} else if (itemState == 2) {
							// The high state shows the same string resource as the normal state
							// and differs only in its segment bounds.
							index_text2.setText(R.string.healthscale_skeletal_muscle_normal);
							if (itemSex == 0) {
								start = 40.0f;
								end = 55.0f;
							} else {
								start = 45.0f;
								end = 60.0f;
							}
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// One centred label with blank neighbours; this branch never calls
				// textviewDistance, so no margin is applied to the marker and start and end are
				// not used.
				case guliang://骨量
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;
					visibilityTextView(THREE, itemValue);
					textViewTextAndBG(" ", "正常", " ", R.drawable.jiabian3, " ", " ");
					index_text1.setText(R.string.healthscale_bone_mass_text1);
					if (itemValue != 0) {
						index_text_three.setText(itemValue + "kg");
						// Only state 0 produces a sentence, chosen by itemValue2 below 35 or not;
						// other states leave index_text2 as inflated.
						if (itemState == 0) {
							if (itemValue2 < 35.0f) {
								index_text2.setText(R.string.healthscale_bone_mass_normal);
							} else {
								index_text2.setText(R.string.healthscale_bone_mass_normal35up);
							}
						}
					}
					break;
				// Fixed ticks of 50 and 65 that do not depend on itemSex; the outer segments span
				// 35 to 50 and 65 to 80.
				case shuifen://水分
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_moisture_text1);
					textViewTextAndBG("过低", "正常", "高", R.drawable.jiabian6, "50%", "65%");
					if (itemValue != 0) {
						index_text_three.setText(itemValue + "%");
						if (itemState == 0) {
							if (itemValue2 > 25.0f) {
								index_text2.setText(R.string.healthscale_moisture_low1);
							} else {
								index_text2.setText(R.string.healthscale_moisture_low2);
							}
							start = 35.0f;
							end = 50.0f;
						} else if (itemState == 1) {
							index_text2.setText(R.string.healthscale_moisture_normal);
							start = 50.0f;
							end = 65.0f;
						} else if (itemState == 2) {
							index_text2.setText(R.string.healthscale_moisture_exception);
							start = 65.0f;
							end = 80.0f;
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Unlike the other branches, visibility and the labels are set only for a non-zero
				// reading, so a zero reading leaves the rulers' visibility as inflated.
				case danbaizhi://蛋白质
					itemValue = healthItemState.itemValue;
					itemValue2 = healthItemState.itemValue2;
					itemState = healthItemState.itemState;

					index_text1.setText(R.string.healthscale_protein_text1);
					if (itemValue != 0) {
						index_text_three.setText(itemValue + "%");
						visibilityTextView(THREE, itemValue);
						index_text1.setText(R.string.healthscale_protein_text1);
						textViewTextAndBG("过低", "正常", "过高", R.drawable.jiabian6, "14%", "19%");
						if (itemState == 0) {
							// The two checks on itemValue2 cover every value except NaN, for which
							// no sentence is set.
							if (itemValue2 >= 25.0f) {
								index_text2.setText(R.string.healthscale_protein_low1);
							} else if (itemValue2 < 25.0f) {
								index_text2.setText(R.string.healthscale_protein_low2);
							}
							start = 7.0f;
							end = 14.0f;
						} else if (itemState == 1) {
							index_text2.setText(R.string.healthscale_protein_normal);
							start = 14.0f;
							end = 19.0f;
						} else if (itemState == 2) {
							if (itemValue2 <= 20.0f) {
								index_text2.setText(R.string.healthscale_protein_high);
							} else {
								index_text2.setText(R.string.healthscale_protein_high2);
							}
							start = 19.0f;
							end = 30.0f;
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// The marker text is set before visibilityTextView and there is no zero guard;
				// "%.0f" rounds to a whole number using the default locale, so 1523.6 shows as
				// "1524KCAL".
				case bmr://基础代谢
					itemValue = healthItemState.itemValue;
					itemState = healthItemState.itemState;
					index_text_three.setText(String.format("%.0f", itemValue) + "KCAL");
					visibilityTextView(THREE, itemValue);
					textViewTextAndBG(" ", "正常", " ", R.drawable.jiabian3, " ", " ");
					index_text1.setText(R.string.healthscale_bmr_text1);
					// Only state 0 has a sentence, which embeds the same rounded value; there is
					// no marker positioning in this branch.
					if (itemState == 0) {
						index_text2.setText(String.format(getString(R.string.healthscale_bmr2), String.valueOf(String.format("%.0f", itemValue))));
					}
					break;
				// Four segments with ticks 18.5, 23.9 and 28; no zero guard, so the margin is
				// computed for any reading. A reading of 22 in state 1 gives a fraction of (22 -
				// 18.5) / 5.4, about 0.65.
				case bmi://BMI
					itemValue = healthItemState.itemValue;
					itemState = healthItemState.itemState;
					index_text_four.setText(String.valueOf(itemValue));
					visibilityTextView(FOUR, itemValue);
					textViewTextAndBG("偏低", "正常", "超重", "肥胖", R.drawable.jiabian2, "18.5", "23.9", "28");
					index_text1.setText(R.string.healthscale_bmi_text1);
					if (itemState == 0) {
						index_text2.setText(R.string.healthscale_bmi_thin);
						start = 9.0f;
						end = 18.5f;
					} else if (itemState == 1) {
						index_text2.setText(R.string.healthscale_bmi_normal);
						start = 18.5f;
						end = 23.9f;
					} else if (itemState == 2) {
						index_text2.setText(R.string.healthscale_bmi_obesity);
						start = 24.0f;
						end = 27.9f;
					} else if (itemState == 3) {
						index_text2.setText(R.string.healthscale_bmi_obesity_one);
						start = 28.0f;
						end = 35.0f;
					}
					params = textviewDistance(start, end, FOUR);
					index_text_four.setLayoutParams(params);
					break;
				// Ticks are fractions of itemWeight and formatted with one decimal: for itemSex 0
				// they are 70 and 80 percent, so itemWeight 70 gives "49.0kg" and "56.0kg".
				case fatFreeWeight:
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					itemValue2 = healthItemState.itemValue2;
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_lean_body_weight_text1);
					if (itemValue != 0) {
						index_text_three.setText(String.valueOf(itemValue) + "kg");
						if (itemSex == 0) {
							// The tick multipliers are double literals while the bounds below use
							// float literals, so tick text and bounds can differ in the last
							// digits.
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.7) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.8) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_lean_body_weight_low);
								start = itemWeight * 0.4f;
								end = itemWeight * 0.7f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_lean_body_weight_normal);
								start = itemWeight * 0.7f;
								end = itemWeight * 0.8f;
							} else {
								if (itemValue2 < 18.5) {
									index_text2.setText(R.string.healthscale_lean_body_weight_high1);
								} else if (itemValue2 >= 18.5 && itemValue2 <= 23.9) {
									index_text2.setText(R.string.healthscale_lean_body_weight_high2);
								} else {
									index_text2.setText(R.string.healthscale_lean_body_weight_high3);
								}
								start = itemWeight * 0.8f;
								end = itemWeight * 1.2f;
							}
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.8) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.9) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_lean_body_weight_low);
								start = itemWeight * 0.5f;
								end = itemWeight * 0.8f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_lean_body_weight_normal);
								start = itemWeight * 0.8f;
								end = itemWeight * 0.9f;
							} else {
								if (itemValue2 < 18.5) {
									index_text2.setText(R.string.healthscale_lean_body_weight_high1);
								} else if (itemValue2 >= 18.5 && itemValue2 <= 23.9) {
									index_text2.setText(R.string.healthscale_lean_body_weight_high2);
								} else {
									index_text2.setText(R.string.healthscale_lean_body_weight_high3);
								}
								start = itemWeight * 0.9f;
								end = itemWeight * 1.3f;
							}
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Three segments at 30 and 40 percent of itemWeight for itemSex 0, otherwise 35
				// and 45 percent; itemWeight 70 with itemSex 0 gives ticks 21.0kg and 28.0kg and a
				// normal span of 21 to 28.
				case muscleMass://肌肉含量
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_muscle_mass_text1);
					if (itemValue != 0) {
						index_text_three.setText(String.valueOf(itemValue) + "kg");
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.3) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.4) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_muscle_mass_low);
								start = itemWeight * 0.1f;
								end = itemWeight * 0.3f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_muscle_mass_normal);
								start = itemWeight * 0.3f;
								end = itemWeight * 0.4f;
							} else {
								index_text2.setText(R.string.healthscale_muscle_mass_high);
								start = itemWeight * 0.4f;
								end = itemWeight * 0.7f;
							}
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.35) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.45) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_muscle_mass_low);
								start = itemWeight * 0.15f;
								end = itemWeight * 0.35f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_muscle_mass_normal);
								start = itemWeight * 0.35f;
								end = itemWeight * 0.45f;
							} else {
								index_text2.setText(R.string.healthscale_muscle_mass_high);
								start = itemWeight * 0.45f;
								end = itemWeight * 0.75f;
							}
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Ticks at 50 and 65 percent of itemWeight; both itemSex branches below use the
				// same factors and texts.
				case waterContent://水含量
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_water_content_text1);
					if (itemValue != 0) {
						index_text_three.setText(String.valueOf(itemValue) + "kg");
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.5) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.65) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_water_content_low);
								start = itemWeight * 0.3f;
								end = itemWeight * 0.5f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_water_content_normal);
								start = itemWeight * 0.5f;
								end = itemWeight * 0.65f;
							} else {
								index_text2.setText(R.string.healthscale_water_content_high);
								start = itemWeight * 0.65f;
								end = itemWeight * 0.85f;
							}
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", R.drawable.jiabian6, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.5) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.65) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_water_content_low);
								start = itemWeight * 0.3f;
								end = itemWeight * 0.5f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_water_content_normal);
								start = itemWeight * 0.5f;
								end = itemWeight * 0.65f;
							} else {
								index_text2.setText(R.string.healthscale_water_content_high);
								start = itemWeight * 0.65f;
								end = itemWeight * 0.85f;
							}
						}
						params = textviewDistance(start, end, THREE);
						index_text_three.setLayoutParams(params);
					}
					break;
				// Four segments at 20, 30 and 35 percent of itemWeight for itemSex 0, otherwise
				// 10, 20 and 25 percent; the final else covers state 3 and any other value.
				case fatContent://脂肪含量
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					visibilityTextView(FOUR, itemValue);
					index_text1.setText(R.string.healthscale_fat_content_text1);
					if (itemValue != 0) {
						index_text_four.setText(String.valueOf(itemValue) + "kg");
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "偏高", "严重偏高", R.drawable.jiabian2, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.2f) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.3f) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.35f) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_fat_content_low);
								start = itemWeight * 0.1f;
								end = itemWeight * 0.2f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_fat_content_normal);
								start = itemWeight * 0.2f;
								end = itemWeight * 0.3f;
							} else if (itemState == 2) {
								index_text2.setText(R.string.healthscale_fat_content_high);
								start = itemWeight * 0.3f;
								end = itemWeight * 0.35f;
							} else {
								index_text2.setText(R.string.healthscale_fat_content_high_serious);
								start = itemWeight * 0.35f;
								end = itemWeight * 0.5f;
							}
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", "严重偏高", R.drawable.jiabian2, MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.1) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.2) + "kg", MapUtils.ONE_DECIMAL_FORMAT.format(itemWeight * 0.25) + "kg");
							if (itemState == 0) {
								index_text2.setText(R.string.healthscale_fat_content_low);
								start = itemWeight * 0.05f;
								end = itemWeight * 0.1f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_fat_content_normal);
								start = itemWeight * 0.1f;
								end = itemWeight * 0.2f;
							} else if (itemState == 2) {
								index_text2.setText(R.string.healthscale_fat_content_high);
								start = itemWeight * 0.2f;
								end = itemWeight * 0.25f;
							} else {
								index_text2.setText(R.string.healthscale_fat_content_high_serious);
								start = itemWeight * 0.25f;
								end = itemWeight * 0.4f;
							}
						}
						params = textviewDistance(start, end, FOUR);
						index_text_four.setLayoutParams(params);
					}
					break;
				// Four segments with fixed percentage ticks per itemSex; the printed ticks are
				// one-decimal forms of the bounds used below, such as 15.2% for 15.24.
				case subcutaneousFat://皮下脂肪率
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;
					itemValue2 = healthItemState.itemValue2;
					visibilityTextView(FOUR, itemValue);
					index_text1.setText(R.string.healthscale_subcutaneous_fat_rate_text1);
					if (itemValue != 0) {
						index_text_four.setText(String.valueOf(itemValue) + "%");
						if (itemSex == 0) {
							textViewTextAndBG("偏低", "正常", "偏高", "严重偏高", R.drawable.jiabian2, "15.2%", "21.7%", "24%");
							// In the low state the sentence depends on itemValue2 being below
							// 18.5; the other states have one sentence each.
							if (itemState == 0) {
								if (itemValue2 < 18.5) {
									index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_low1);
								} else {
									index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_low2);
								}
								start = 5f;
								end = 15.24f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_normal);
								start = 15.24f;
								end = 21.75f;
							} else if (itemState == 2) {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_high);
								start = 21.76f;
								end = 24.00f;
							} else {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_high_serious);
								start = 24.00f;
								end = 32.00f;
							}
						} else {
							textViewTextAndBG("偏低", "正常", "偏高", "严重偏高", R.drawable.jiabian2, "5.5%", "12.7%", "15.2%");
							if (itemState == 0) {
								if (itemValue2 < 18.5) {
									index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_low1);
								} else {
									index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_low2);
								}
								start = 1f;
								end = 5.54f;
							} else if (itemState == 1) {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_normal);
								start = 5.54f;
								end = 12.77f;
							} else if (itemState == 2) {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_high);
								start = 12.77f;
								end = 15.20f;
							} else {
								index_text2.setText(R.string.healthscale_subcutaneous_fat_rate_high_serious);
								start = 15.20f;
								end = 22.00f;
							}
						}
						params = textviewDistance(start, end, FOUR);
						index_text_four.setLayoutParams(params);
					}
					break;
				// The marker is made invisible, which keeps its space in the layout, and the ruler
				// shows only a middle label whose text and background drawable change with the
				// state; nothing is positioned.
				case obesityLV://肥胖等级
					itemValue = healthItemState.itemValue;
					itemState = healthItemState.itemState;
					index_text_three.setVisibility(View.INVISIBLE);
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_obesityLV_text1);
					if (itemState == 0) {// 偏轻
						textViewTextAndBG(" ", "偏轻", " ", R.drawable.lower, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_low)));
					} else if (itemState == 1) {// 正常
						textViewTextAndBG(" ", "正常", " ", R.drawable.normal, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_normal)));
					} else if (itemState == 2) {// 超重
						textViewTextAndBG(" ", "超重", " ", R.drawable.lower, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_high1)));
					} else if (itemState == 3) {
						textViewTextAndBG(" ", "肥胖I级", " ", R.drawable.high, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_high2)));
					} else if (itemState == 4) {
						textViewTextAndBG(" ", "肥胖II级", " ", R.drawable.high, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_high3)));
					} else if (itemState == 5) {
						textViewTextAndBG(" ", "肥胖III级", " ", R.drawable.high, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_obesityLV_high4)));
					}
					break;
				// The marker shows the distance between itemWeight and itemValue rounded to one
				// decimal: 72.4 and 65 give "7.4kg". Only states 0 to 2 set a label and sentence.
				case idealWeight://减肥目标
					itemValue = healthItemState.itemValue;
					itemState = healthItemState.itemState;
					itemWeight = healthItemState.itemWeight;

					index_text_three.setText(getAFloat(Math.abs(itemWeight - itemValue)) + "kg");
					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_idealWeight_text1);
					if (itemState == 0) {//增重
						textViewTextAndBG(" ", "增重", " ", R.drawable.lower, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_idealWeight_low)));
					} else if (itemState == 1) {//完美身材
						textViewTextAndBG(" ", "完美", " ", R.drawable.normal, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_idealWeight_normal)));
					} else if (itemState == 2) {//减重
						textViewTextAndBG(" ", "减重", " ", R.drawable.lower, " ", " ");
						index_text2.setText(String.format(getString(R.string.healthscale_idealWeight_high)));
					}
					break;
				// The marker shows how far itemValue is from a target fraction of itemWeight,
				// which depends on state and itemSex; there is no zero guard and no positioning.
				case idealFat:
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;

					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_idealFat_text1);
					if (itemSex == 0) {
						if (itemState == 0) {//增脂
							// With itemWeight 70 and itemValue 10 the target is 14, so the marker
							// reads "4.0kg".
							index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.2f - itemValue)) + "kg");
							textViewTextAndBG(" ", "增脂", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_low)));
						} else if (itemState == 1) {//保持
							// The keep state always shows "0.0kg", since getAFloat(0) is 0.0.
							index_text_three.setText(getAFloat(Math.abs(0)) + "kg");
							textViewTextAndBG(" ", "保持", " ", R.drawable.normal, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_normal)));
						} else if (itemState == 2) {//减脂
							index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.299f - itemValue)) + "kg");
							textViewTextAndBG(" ", "减脂", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_high)));
						}
					} else {
						if (itemState == 0) {//增脂
							index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.1f - itemValue)) + "kg");
							textViewTextAndBG(" ", "增脂", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_low)));
						} else if (itemState == 1) {//保持
							index_text_three.setText(getAFloat(Math.abs(0)) + "kg");
							textViewTextAndBG(" ", "保持", " ", R.drawable.normal, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_normal)));
						} else if (itemState == 2) {//减脂
							// Logs the target, the reading and their signed difference before the
							// absolute value is shown; with itemWeight 70 and itemValue 18 the
							// difference is 13.93 - 18 = -4.07, shown as "4.1kg".
							Log.d("HealthScaleIndex", itemWeight * 0.199f + " - " + itemValue + " == " + (itemWeight * 0.199f - itemValue));
							index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.199f - itemValue)) + "kg");
							textViewTextAndBG(" ", "减脂", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealFat_high)));
						}
					}
					break;
				// The distance to 30 percent of itemWeight (itemSex 0) or 35 percent (otherwise)
				// is shown whatever the state; only states 0 and 1 set a label and sentence.
				case idealMuscleMass:
					itemValue = healthItemState.itemValue;
					itemWeight = healthItemState.itemWeight;
					itemState = healthItemState.itemState;
					itemSex = healthItemState.itemSex;

					visibilityTextView(THREE, itemValue);
					index_text1.setText(R.string.healthscale_idealmusclemass_text1);
					if (itemSex == 0) {
						index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.3f - itemValue)) + "kg");
						if (itemState == 0) {//增肌
							textViewTextAndBG(" ", "增肌", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealmusclemass_low)));
						} else if (itemState == 1) {//保持
							textViewTextAndBG(" ", "保持", " ", R.drawable.normal, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealmusclemass_normal)));
						}
					} else {
						index_text_three.setText(getAFloat(Math.abs(itemWeight * 0.35f - itemValue)) + "kg");
						if (itemState == 0) {//增肌
							textViewTextAndBG(" ", "增肌", " ", R.drawable.lower, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealmusclemass_low)));
						} else if (itemState == 1) {//保持
							textViewTextAndBG(" ", "保持", " ", R.drawable.normal, " ", " ");
							index_text2.setText(String.format(getString(R.string.healthscale_idealmusclemass_normal)));
						}
					}
					break;
			}
		}
	}

	/**
	 * Holds the last margin built by textviewDistance; each branch replaces it before applying it
	 * to its marker.
	 */
	private LinearLayout.LayoutParams params = null;

	/**
	 * Computes the marker's left margin. The usable width is the screen width minus 15dp per side,
	 * divided into line equal segments. The margin starts at half the marker width to the left of
	 * the ruler edge, moves itemState whole segments right, then the reading's fraction between
	 * start and end of one more segment. Example, assuming a 1080px screen, dpToPx(15) = 45 and
	 * dpToPx(10) = 30: segment 330, marker 70 + 30 = 100, start -50 + 45 = -5; state 1 and a
	 * reading of 74 between 69 and 78 give -5 + 330 + 183.3, rounded to 508.
	 */
	private LinearLayout.LayoutParams textviewDistance(float start, float end, int line) {
		float textviewWidth;
		if (line == THREE) {
			TextPaint tp3 = index_text_three.getPaint();
			// Reapplies the view's current size to its paint so measureText gives the width of the
			// text as drawn; the text must already be set or the width is stale.
			tp3.setTextSize(index_text_three.getTextSize());
			textviewWidth = tp3.measureText(index_text_three.getText().toString());
		} else if (line == FOUR) {
			TextPaint tp4 = index_text_four.getPaint();
			tp4.setTextSize(index_text_four.getTextSize());
			textviewWidth = tp4.measureText(index_text_four.getText().toString());
		} else {
			TextPaint tp5 = index_text_five.getPaint();
			tp5.setTextSize(index_text_five.getTextSize());
			textviewWidth = tp5.measureText(index_text_five.getText().toString());
		}
		// Adds 10dp to the measured text width as room around the text; this enlarged width is
		// used both for centring and for the right-edge clamp.
		textviewWidth += ScreenUtils.dpToPx(this, 10);

		// Only index 0 is read and used as the screen width.
		int[] measureScreen = ScreenUtils.getScreenSize(this);
		float uselessWidth = ScreenUtils.dpToPx(this, 15) * 2;//标题左右各有15dp的空格
		float padingWidth = (measureScreen[0] - uselessWidth) / line;

		float distanceLeft = -textviewWidth / 2 + ScreenUtils.dpToPx(this, 15);//初始的距离因该减TextView 宽度的一半
		Log.d("HealthScaleIndex", " 初始距离 = " + distanceLeft);

		// Relies on itemState and the ruler's segments counting from 0 in the same order; a state
		// larger than line-1 pushes the margin past the ruler, where the clamp below takes over.
		distanceLeft = distanceLeft + padingWidth * itemState;//加上处在尺子第几格应该增加的距离
		float textviewValue = itemValue;

		// If end equals start, for example weight with itemValue2 0 or a state that set no bounds,
		// the division gives infinity or NaN; infinity is caught by the clamps, and NaN passes
		// both and becomes 0 through Math.round.
		distanceLeft = distanceLeft + padingWidth * ((textviewValue - start) / (end - start));

		// Any negative margin is replaced by a fixed 10 pixels rather than 0.
		if (distanceLeft < 0)//解决textview一值出于最左边的问题
			distanceLeft = 10f;

		// Keeps the marker's right edge on screen: the margin may not exceed the screen width
		// minus the padded marker width.
		float maxWidth = measureScreen[0] - textviewWidth;//解决数值超出右侧边界的问题
		if (distanceLeft > maxWidth) {
			distanceLeft = maxWidth;
		}
		// A fresh wrap-content LayoutParams is returned each call, so only the left margin set
		// here applies to the marker.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(Math.round(distanceLeft), 0, 0, 0);
		return layout;
	}

	/**
	 * The only listener registration is the header's, so any click routed here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
	/**
	 * 判断该哪个line的数据要显示 和 当值为0时数据展示线的处理
	 */
	public void visibilityTextView(int line,float endThreeValue){
		// A reading of exactly 0 hides every ruler regardless of line; callers also skip
		// positioning in that case. A line value other than 3, 4 or 5 changes nothing.
		if (endThreeValue==0) {
			index_linear_three.setVisibility(View.GONE);
			index_linear_four.setVisibility(View.GONE);
			index_linear_five.setVisibility(View.GONE);
		}else {
			switch (line) {
			case THREE:
				index_linear_three.setVisibility(View.VISIBLE);
				index_linear_four.setVisibility(View.GONE);
				index_linear_five.setVisibility(View.GONE);
				break;
			case FOUR:
				index_linear_three.setVisibility(View.GONE);
				index_linear_four.setVisibility(View.VISIBLE);
				index_linear_five.setVisibility(View.GONE);
				break;
			case FIVE:
				index_linear_three.setVisibility(View.GONE);
				index_linear_four.setVisibility(View.GONE);
				index_linear_five.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fills the three-segment ruler: three segment names, the drawable for its inner layout and
	 * the two boundary values between the segments.
	 */
	public void textViewTextAndBG(String strOne,String strTwo,String strThree,int bg,String backg1,String backg2){
		index_text1_three.setText(strOne);
		index_text2_three.setText(strTwo);
		index_text3_three.setText(strThree);
		index_linear_three1.setBackgroundResource(bg);
		index_text11_three.setText(backg1);
		index_text12_three.setText(backg2);
	}
	
	
	/**
	 * Rounds to one decimal by scaling by 10 and using Math.round, so 4.07 gives 4.1 and 2.34
	 * gives 2.3; halves round up, so -2.35 gives -2.3.
	 */
	public static float getAFloat(float mFloat){
		return Math.round(mFloat*10)/10f;
	}

	/**
	 * Four-segment counterpart of the method above: four names, one drawable and three boundary
	 * values.
	 */
	public void textViewTextAndBG(String strOne,String strTwo,
			String strThree,String strFout,int bg,String backg1,String backg2,String backg3){
		index_text1_four.setText(strOne);
		index_text2_four.setText(strTwo);
		index_text3_four.setText(strThree);
		index_text4_four.setText(strFout);
		index_linear_four1.setBackgroundResource(bg);
		index_text11_four.setText(backg1);
		index_text12_four.setText(backg2);
		index_text13_four.setText(backg3);
	}
	
	
}
