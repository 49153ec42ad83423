// Fixed-point number scaled by 10000.
class Fixed {
    /**
     * Holds the value times 10000, so 1.5 is stored as 15000 and -0.25 as -2500.
     */
    int raw;

    public Fixed(Fixed other) {
        this.raw = other.getRaw();
    }

    public Fixed(int raw) {
        this.raw = raw;
    }

    public Fixed add(int other) {
        return new Fixed(this.raw + (other * 10000));
    }

    public Fixed subtract(int other) {
        return new Fixed(this.raw - (other * 10000));
    }

    public Fixed multiply(int other) {
        return new Fixed(this.raw * other);
    }

    public Fixed divide(int other) {
        return new Fixed(this.raw / other);
    }

    public Fixed add(Fixed other) {
        return new Fixed(this.raw + other.getRaw());
    }

    public Fixed subtract(Fixed other) {
        return new Fixed(this.raw - other.getRaw());
    }

    /**
     * The raw product is rescaled by 10000: 15000 times 20000 is 300000000, which gives 30000, or
     * 3.0. The product must fit in an int.
     */
    public Fixed multiply(Fixed other) {
        return new Fixed((this.raw * other.getRaw()) / 10000);
    }

    /**
     * The dividend is prescaled: 30000 times 10000 over 20000 gives 15000, or 1.5. A zero divisor
     * throws ArithmeticException.
     */
    public Fixed divide(Fixed other) {
        return new Fixed((this.raw * 10000) / other.getRaw());
    }

    public int getRaw() {
        return this.raw;
    }

    // rounds half away from zero
    public int toInt() {
        // Java division truncates toward zero, so raw -15000 gives -20000 / 10000 = -2, and 24999
        // gives 29999 / 10000 = 2.
        if (this.raw < 0) {
            return (this.raw - 5000) / 10000;
        }
        if (this.raw > 0) {
            return (this.raw + 5000) / 10000;
        }
        return 0;
    }

    public Fixed negate() {
        return new Fixed(-this.raw);
    }
}
