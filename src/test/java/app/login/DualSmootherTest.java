package app.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DualSmootherTest {

	@Test
	public void fastStatsWeighTheSamplesAndKeepTheLongestRunOverTheThreshold() {
		DualSmoother smoother = new DualSmoother();
		DualSmoother.RunningStats fast = smoother.fast;
		fast.add(2, 0.6);
		fast.add(3, 0.5);
		fast.add(1, 0.2);
		fast.add(1, 0.9);

		// (1.2 + 1.5 + 0.2 + 0.9) / 7
		assertEquals(3.8 / 7, fast.average, 1e-9);
		assertEquals(0.2, fast.minValue, 0);
		assertEquals(0.9, fast.maxValue, 0);
		assertEquals(6, fast.aboveSum, 0);
		// 0.2 ends the run of weight 5, 0.9 starts one of 1
		assertEquals(5, fast.maxRun, 0);
		assertEquals(4, fast.count);
	}

	@Test
	public void slowStatsUseTheirOwnThresholdAndAResetKeepsTheRun() {
		DualSmoother smoother = new DualSmoother(0.9);
		smoother.fast.add(1, 0.1);
		smoother.slow.add(1, 0.1);
		assertEquals(0, smoother.fast.maxRun, 0);
		assertEquals(1, smoother.slow.maxRun, 0);

		smoother.slow.reset();
		smoother.slow.add(2, 0.3);
		assertEquals(0.3, smoother.slow.average, 0);
		assertEquals(3, smoother.slow.maxRun, 0);
		assertEquals(1, smoother.slow.count);
	}
}
