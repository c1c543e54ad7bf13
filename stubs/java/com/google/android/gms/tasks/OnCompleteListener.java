// Stand-in for Google Play services' tasks OnCompleteListener: called once its Task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
