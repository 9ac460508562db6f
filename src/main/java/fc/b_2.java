package fc;

/**
 * A logger that discards everything.
 */
public final class b_2 extends a_2 {

    /**
     * The shared instance.
     */
    public static final b_2 f = new b_2();

    /**
     * Return the name of this logger.
     *
     * @return name of this logger instance
     */
    @Override
    public final String b() {
        // Every instance reports the same name, whatever it was created for.
        return "NOP";
    }


    /**
     * All arguments are ignored, and nothing is recorded.
     */
    @Override
    public final void a(String format, Object arg1, Object arg2) {

    }

}
