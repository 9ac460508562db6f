/*
 * Only mode 0 does anything: it calls dispatch on the dispatcher of a CallbackHolder target. Other
 * modes return at once, and the extra field is never read.
 */
package app.data;

import app.dispatch.Dispatcher;

import java.util.ArrayList;

public final class ResultTask implements Runnable
{
    public final int mode;
    public final Object target;
    public final Object extra;

    @Override
    public final void run(){
        switch (this.mode) {
            case 0: {
                final Dispatcher dispatcher = ((CallbackHolder)this.target).dispatcher;
                new ArrayList<>(0);
                dispatcher.dispatch();
                return;
            }
        }
    }
}
