/*
 * Runs a scale reading through `HealthScaleModel` for a fixed profile: 175 cm, born mid-1990, 70
 * kg. The only inputs that change are sex and impedance. The helper installs the profile as the
 * app's current user before building the model, because the model reads height, birthday and sex
 * from it. The first test checks body composition at 450 ohm; the second checks that 500 ohm gives
 * weight and BMI only.
 */
package com.zenrelio.dl.healthscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrelio.dl.healthscale.bean.HealthBean.HealthDailyBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scale reading through the app's own path: HealthScaleModel hands weight, impedance and the profile to the scalecalc library. */
@RunWith(RobolectricTestRunner.class)
public class BodyCompositionTest {

    /**
     * The impedance is passed as a hex string of tenths of an ohm: "1194" is 0x1194 = 4500, which
     * is 450.0 ohm.
     */
    private static HealthDailyBean weigh(int sex, String impedanceTenthsHex) {
        UserItem u = new UserItem();
        u.userId = "1";
        u.height = "175";
        u.birthday = "1990-06-15";
        u.sex = sex;
        // Replaces the app-wide current user; each call overwrites it, so `woman` is computed with
        // sex 0 and the same other values.
        DLApplication.getInstance().currentUser = u;
        return new HealthScaleModel(RuntimeEnvironment.getApplication()).getDailyBeanByByteNew(impedanceTenthsHex, 70f, 0, 0);
    }

    @Test
    public void compositionFromWeightImpedanceHeightAgeAndSex() {
        HealthDailyBean man = weigh(1, "1194"); // 450.0 ohm
        // Fat-free mass -10.68 + 0.65*175^2/450 + 0.26*70 + 0.02*450 = 60.8 kg, so 13.2 % fat.
        assertEquals(13.2f, man.bodyFat, 0.15f);
        // BMI is 70 / 1.75² = 22.86, which rounds to 22.9.
        assertEquals(22.9f, man.bmi, 0.01f);
        assertEquals(60.8f, man.fatFreeWeight, 0.15f);
        assertTrue(man.moisture > 50 && man.moisture < 70);
        assertTrue(man.bone > 2 && man.bone < 5);
        assertTrue(man.bmr > 1500 && man.bmr < 1800);
        HealthDailyBean woman = weigh(0, "1194");
        assertTrue(woman.bodyFat > man.bodyFat + 3);
    }

    @Test
    public void anImpedanceOf500OhmOrMoreGivesWeightOnly() {
        // "1388" is 0x1388 = 5000 tenths, which is 500.0 ohm. At this limit the composition fields
        // stay 0, while weight, BMI and the raw resistance are still filled in.
        HealthDailyBean b = weigh(1, "1388"); // 500.0 ohm
        assertEquals(0f, b.bodyFat, 0f);
        assertEquals(22.9f, b.bmi, 0.01f);
        assertEquals(500, b.resistance);
    }
}
