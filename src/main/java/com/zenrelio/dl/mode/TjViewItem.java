/*
 * Holds a name, a list of plan detail cycles and a DLTjViewCanvas reference, all as public fields.
 */
package com.zenrelio.dl.mode;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import java.util.List;

public class TjViewItem {
	public List<UserAllSportPlanItemDetailCycle> allSportPlanItemDetailCycles;
	public String name;
	public DLTjViewCanvas dlTjView;
}
