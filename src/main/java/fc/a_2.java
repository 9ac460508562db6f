package fc;

import java.io.Serializable;

/**
 * Base logger whose string form is its class name followed by "(NOP)".
 */
public abstract class a_2 implements dc.b_2,Serializable {


    /**
     * For the shared instance, this yields "fc.b_2(NOP)".
     */
    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(this.getClass().getName());
        buf.append("(");
        buf.append("NOP");
        buf.append(")");

        return buf.toString();
    }
}
