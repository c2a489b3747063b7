/*
 * Wraps a non-null view's clicks as an ObservableSource of Void by handing the view to
 * ClickOnSubscribe; @CheckResult asks callers to use the returned source.
 */
package com.norrarel;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

public final class ViewClicks {

    @CheckResult @NonNull public static ObservableSource<Void> clicks(@NonNull View view) {
        Checks.checkNotNull(view, "view == null");
        return ObservableSource.create(new ClickOnSubscribe(view));
    }
}
