/*
 * Checks a pool made with two units: each seizeRes takes one and returns true until none remain,
 * then returns false, and revert puts one unit back to be seized again.
 */
package cn.com.gallelia.ttfs.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CResourcePVTest {

    @Test
    public void seizesDownToNoneRefusesThereAndRevertGivesOneBack() {
        CResourcePV pv = new CResourcePV(2);
        assertTrue(pv.seizeRes());
        assertFalse(pv.isExhausted());
        assertTrue(pv.seizeRes());
        assertTrue(pv.isExhausted()); // none left
        assertFalse(pv.seizeRes());
        pv.revert();
        assertFalse(pv.isExhausted());
        assertTrue(pv.seizeRes());
    }
}
