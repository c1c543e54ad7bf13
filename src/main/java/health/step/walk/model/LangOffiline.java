package health.step.walk.model;

/**
 * One stored offline entry, keyed by its time: an expression, its result and a type (LocalRecordStore
 * looks up type 1 by expression).
 */
public class LangOffiline {
    public long time;
    public String expr;
    public String result;
    public int type;

    public LangOffiline(long time, String expr, String result, int type) {
        this.time = time;
        this.expr = expr;
        this.result = result;
        this.type = type;
    }

    public LangOffiline() {
    }

    public long getTime() {
        return this.time;
    }

    public String getExpr() {
        return this.expr;
    }

    public String getResult() {
        return this.result;
    }

    public int getType() {
        return this.type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
