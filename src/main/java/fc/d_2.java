package fc;

public final class d_2 {
	
	public static a_2 a;
	
	public static boolean b;
	
	
	/**
	 * SecurityManager whose class context is exposed publicly.
	 */
    public static final class a_2 extends SecurityManager {
		/**
		 * Overrides the protected method as public so callers outside the class can read the
		 * current call stack's classes.
		 */
		@Override
		public final Class<?>[] getClassContext() {
			return super.getClassContext();
		}
    }
    
	/**
	 * Log internal failure.
	 * 
	 * @param msg the message.
	 * @param e the error.
	 */
	public static final void b(final String msg, final Throwable e) {
		// The message and the header go to System.err, and printStackTrace also writes the trace
		// to System.err.
		System.err.println(msg);
		System.err.println("Reported exception:");
		e.printStackTrace();
	}

	/**
	 * Log internal message.
	 * 
	 * @param msg the message (prefixed with "<code>SLF4J: </code>").
	 */
	public static final void a(final String msg) {
		// A null message prints as "SLF4J: null".
		System.err.println("SLF4J: " + msg);
	}
	
	
}
