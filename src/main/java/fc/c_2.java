package fc;

import java.lang.reflect.Method;
import java.util.Queue;

import m4.z6_2;

/**
 * Logger that forwards calls to its delegate once one is set; until then calls go to
 * the NOP logger or to a logger built over the event queue.
 */
public final class c_2 implements dc.b_2  {
	
	/**
	 * The delegate.
	 */
	public volatile dc.b_2 g;

	/**
	 * Cached result of {@link #c()}.
	 */
	public Boolean h;

	/**
	 * The delegate's <code>log</code> method, if it has one.
	 */
	public Method i;

	/**
	 * Logger used while there is no delegate and NOP is not allowed.
	 */ 
	public z6_2 j;
	
	/**
	 * The name of this logger.
	 */
	public final String f;
	
	/**
	 * The event queue.
	 */
	public Queue<ec.b_2> k;
	
	/**
	 * Whether to allow NOP.
	 */
	public final boolean l;


	public c_2(String name, Queue<ec.b_2> eventQueue, boolean allowNop) {
		this.f = name;
		this.k = eventQueue;
		this.l = allowNop;
	}
    

	
	@Override
	public final String b() {
		return f;
	}

	
	
	/**
	 * Target order is delegate first, then the shared NOP logger when allowed, otherwise j. j is
	 * created on first need and reused afterwards.
	 */
	@Override
	public final void a(final String format, final Object arg1, final Object arg2) {
		// g is volatile, so a delegate set on another thread is seen here.
		dc.b_2 target;
		if (this.g != null) {
			target = this.g;
		} else if (l) {
			target = b_2.f;
		} else {
			if (j == null) {
				j = new z6_2(this, k);
			}
			target = j;
		}
		target.a(format, arg1, arg2);
	}
    
	
	
    /**
     * Checks whether the delegate has a <code>log</code> method taking an event;
     * the result is cached.
     */
    public final boolean c() {
    	// The answer is computed for the delegate present at the first call and is kept
    	// afterwards. g must be non-null by then, or getClass throws.
    	Boolean cached = this.h;
    	if (cached != null) {
            return cached;
        }
		try {
			// Only a public method named log that takes exactly an ec.a_2 counts.
			i = g.getClass().getMethod("log", ec.a_2.class);
			this.h = Boolean.TRUE;
		} catch (NoSuchMethodException e) {
			this.h = Boolean.FALSE;
		}
		return this.h;
    }

	/**
	 * Two loggers are deemed equivalent if they both share the same name.
	 * The equality of the delegates is irrelevant.
	 * 
	 * @see Object#equals(Object)
	 */
    @Override
    public final boolean equals(Object o) {
        // Equality uses the name only, so two instances with different delegates or queues can
        // still be equal.
        if (this == o)
            return true;
        if (o == null || c_2.class != o.getClass())
            return false;

		final c_2 other = (c_2) o;
        return f.equals(other.f);
    }

    /**
     * This instance hash code is the hash code of the instance name.
     * 
     * @return the hash code of the name of this instance
     */
    @Override
    public final int hashCode() {
        // This is consistent with equals because both use only the name.
        return f.hashCode();
    }
}
