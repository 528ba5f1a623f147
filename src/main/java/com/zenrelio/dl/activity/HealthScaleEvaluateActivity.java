/*
 * Shows a health assessment built from two intent extras: a comment text in which the risk words
 * are highlighted in red through HTML, and five risk scores in the int array "tmpArray". Each
 * score fills one ProgressBarWithTip together with a level word and a colour index. onCreate must
 * run initView and getBundleData before setRisk, because setRisk needs both the views and the
 * extras. The array must hold at least five values. The network callbacks do nothing.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.custom.ProgressBarWithTip;
import com.zenrelio.dl.util.StringUtils;

/**
 * 类描述：健康评估
 */
public class HealthScaleEvaluateActivity extends NetWorkActivity implements View.OnClickListener {

	private int[] array;
	private TextView text_health_assess_msg;
	private ProgressBarWithTip progressbar_gaoxuezhi;//高血脂风险
	private ProgressBarWithTip progressbar_tangniaobing;//糖尿病风险
	private ProgressBarWithTip progressbar_gaoxueya;//高血压风险
	private ProgressBarWithTip progressbar_guanxinbing;//冠心病风险
	private ProgressBarWithTip progressbar_xinnaogeng;//心脑梗风险
	private String tvComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_scale_evaluate_activity);
		initView();
		getBundleData();
		setRisk();
	}

    /**
     * Both values are read from the intent only; nothing here checks them for null or size.
     */
    public void getBundleData(){
	    this.array=getIntent().getIntArrayExtra("tmpArray");
	    this.tvComment=getIntent().getStringExtra("tvComment");
    }
	
	private void initView(){
		registerHeadComponent("健康评估", 0, "",0, this, "", 0, null);

		text_health_assess_msg= (TextView) this.findViewById(R.id.text_health_assess_msg);
		//五项风险评估
		progressbar_gaoxuezhi= (ProgressBarWithTip) findViewById(R.id.progressbar_gaoxuezhi);
		progressbar_tangniaobing= (ProgressBarWithTip) findViewById(R.id.progressbar_tangniaobing);
		progressbar_gaoxueya= (ProgressBarWithTip) findViewById(R.id.progressbar_gaoxueya);
		progressbar_guanxinbing= (ProgressBarWithTip) findViewById(R.id.progressbar_guanxinbing);
		progressbar_xinnaogeng= (ProgressBarWithTip) findViewById(R.id.progressbar_xinnaogeng);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}

	private void setRisk(){
		// Each risk phrase has its level word wrapped in a red font tag. "风险偏高" is replaced before
		// "风险高", so the later patterns no longer match the text that is already wrapped.
		if(StringUtils.isNotBlank(tvComment)) {
			tvComment=tvComment.replaceAll("风险偏高","风险<font color='red'>偏高</font>");
			tvComment=tvComment.replaceAll("风险高","风险<font color='red'>高</font>");
			tvComment=tvComment.replaceAll("风险较高","风险<font color='red'>较高</font>");
			tvComment=tvComment.replaceAll("风险很高","风险<font color='red'>很高</font>");
			text_health_assess_msg.setText(Html.fromHtml(tvComment));
		}

		// The indexes are fixed: 0 is blood lipids, 1 diabetes, 2 blood pressure, 3 coronary heart
		// disease and 4 stroke, in the order of the bars.
		progressbar_gaoxuezhi.setProgress(array[0],getRiskComment(array[0]),getRiskColorIndex(array[0]));
		progressbar_tangniaobing.setProgress(array[1],getRiskComment(array[1]),getRiskColorIndex(array[1]));
		progressbar_gaoxueya.setProgress(array[2],getRiskComment(array[2]),getRiskColorIndex(array[2]));
		progressbar_guanxinbing.setProgress(array[3],getRiskComment(array[3]),getRiskColorIndex(array[3]));
		progressbar_xinnaogeng.setProgress(array[4],getRiskComment(array[4]),getRiskColorIndex(array[4]));
	}




	/**
	 * The boundaries mix < and <=: 45 gives "低", 60 gives "中等", 70 gives "偏高", 85 gives "较高", and
	 * 90 or more gives "很高".
	 */
	public String getRiskComment(int mark){
		if(mark<40){
			return "很低";
		}else if(mark<50){
			return "低";
		}else if(mark<=60){
			return "中等";
		}else if(mark<=70){
			return "偏高";
		}else if(mark<=80){
			return "高";
		}else if(mark<90){
			return "较高";
		}else{
			return "很高";
		}

  	}
 /**
  * Groups the same ranges into three colours: below 50 gives 0, 50 to 60 gives 1, and above 60
  * gives 2.
  */
 public int getRiskColorIndex(int mark){
	if(mark<40){
		return 0 ;//很低
	}else if(mark<50){
		return 0;//低
	}else if(mark<=60){
		        //中等
		return 1;
	}else if(mark<=70){
		return 2;//偏高
	}else if(mark<=80){
		return 2;//高
	}else if(mark<90){
		return 2;//较高
	}else{
		return 2;//很高
	}

}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The header's left button was registered with this listener in initView and closes
			// the screen.
			case R.id.btn_header_left:
				this.finish();
				break;
			default:
				break;
		}
	}
}
