package cylalix.view.walker;

import android.view.View;

import org.json.JSONObject;

public interface ViewWalker {

    /**
     * Visitor used to visit a view.
     */
    interface Visitor {

        /**
         * The walker argument is the one the visitor uses to descend further.
         */
        void visit(View view, ViewWalker walker, JSONObject context);
    }

    // walks the view object
    void walk(View view, JSONObject context, Visitor visitor, boolean zsort);

    // Returns the viewInfo
    JSONObject getViewInfo(View view);
}
