// Stand-in for Forge's Event: base of every posted event, with cancelation and a result.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public Result getResult() {
        return result;
    }

    public enum Result {
        DENY,
        DEFAULT
    }
}
