/*
 * Fixed keeps 10000 raw units per whole unit, and toInt rounds half away from zero in both signs.
 * An int operand is scaled by 10000 for add and subtract and used as is for multiply and divide.
 * Two Fixed operands are rescaled, so 2.5 × 2.0 gives raw 50000 and 5.0 / 2.0 gives 25000.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedTest {

    @Test
    public void toIntRoundsHalfAwayFromZero() {
        assertEquals(2, new Fixed(15000).toInt());
        assertEquals(1, new Fixed(14999).toInt());
        assertEquals(-2, new Fixed(-15000).toInt());
        assertEquals(-1, new Fixed(-14999).toInt());
        assertEquals(0, new Fixed(0).toInt());
    }

    @Test
    public void wholeNumberOperandsScaleAndFixedOperandsRescale() {
        Fixed one = new Fixed(10000);
        assertEquals(40000, one.add(3).getRaw());
        assertEquals(-10000, one.subtract(2).getRaw());
        assertEquals(30000, one.multiply(3).getRaw());
        assertEquals(2500, one.divide(4).getRaw());
        assertEquals(50000, new Fixed(25000).multiply(new Fixed(20000)).getRaw());
        assertEquals(25000, new Fixed(50000).divide(new Fixed(20000)).getRaw());
        assertEquals(35000, new Fixed(25000).add(one).getRaw());
        assertEquals(15000, new Fixed(25000).subtract(one).getRaw());
        assertEquals(-25000, new Fixed(25000).negate().getRaw());
    }
}
