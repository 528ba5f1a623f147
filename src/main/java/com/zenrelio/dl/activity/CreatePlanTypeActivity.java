/*
 * Lists the sport plans fetched from the server and opens CustomPlanActivity for the one chosen.
 * init attaches an empty list to the adapter. It then either asks the user to fill in health data
 * first, or shows a loading dialog and requests the plans. Coming back from the health screen with
 * result 101 repeats the request. The reply fills plans, and the adapter is then refreshed on the
 * UI thread.
 */
package com.zenrelio.dl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlsporting.server.common.model.Plan;
import com.dlsporting.server.common.model.Plans;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.PlanListAdapter;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class CreatePlanTypeActivity extends NetWorkActivity {

	private ListView list;
	private PlanListAdapter adapter;
	private List<Plan> plans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_plan_type);
		init();
	}

	private void init() {
		initView();
		plans = new ArrayList<Plan>();
		adapter = new PlanListAdapter(this, plans);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "sport" extra is passed on to the plan editor; when it is 1, this screen
				// closes after starting the editor, so going back skips it.
				Plan plan = plans.get(position);
				int sport = getIntent().getIntExtra("sport", 0);
				Intent intent = new Intent(CreatePlanTypeActivity.this,
						CustomPlanActivity.class);
				intent.putExtra("sport", sport);
				intent.putExtra("planID", String.valueOf(plan
						.getSysSportPlanId()));
				intent.putExtra("type", 1);
				intent.putExtra("title", plan.getSysSportPlanName());
				startActivity(intent);

				if (sport == 1)
					finish();
			}

		});

		// Without health data no request is sent; the dialog's button opens HealthFileActivity
		// with request code 1.
		if (HealthScaleModel.noHavaHelthDatas()) {
			showBTNMessageDialog("为了科学制定计划，请首先准确填写健康信息", "确定", null,
					NoHealthFileOnClickListener, null);
		} else {
			showScollMessageDialog("");
			ApiRequests.getInstance().listChoicePlan(mHttpService);
		}
	}

	private View.OnClickListener NoHealthFileOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
			startActivityForResult(HealthFileActivity.class, 1);
		}
	};

	private View.OnClickListener LeftOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initView() {
		registerHeadComponent("定制计划", 0, "返回", 0, LeftOnClickListener, "", 0,
				null);

		list = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 reloads the plans; the request code is not checked.
		if (resultCode == 101) {
			showScollMessageDialog("");
			ApiRequests.getInstance().listChoicePlan(mHttpService);
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// The loading dialog closes for every reply, including other endpoints and unparsable
		// data, which leave the list unchanged.
		closeScollMessageDialog();
		if ("/sport/plan/listChoicePlan.do".equals(cbApi)) {
			Plans map = MapUtils.parseJson(result, Plans.class);
			if (map != null && map.getPlans() != null) {
				plans.clear();
				plans.addAll(map.getPlans());
				// The adapter is notified through runOnUiThread, so the notification reaches it on
				// the UI thread whichever thread delivered the reply.
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		closeScollMessageDialog();
	}

}
