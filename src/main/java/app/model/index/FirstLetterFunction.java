/*
 * Stateless Function that returns an AppInfo's firstLetter field unchanged, so a null field gives
 * null; the private constructor leaves INSTANCE as the one callers share.
 */
package app.model.index;

import com.quanero.android.launcher.workspace.model.object.AppInfo;

import java.util.function.Function;

public final class FirstLetterFunction implements Function<AppInfo, String> {

    public static final FirstLetterFunction INSTANCE = new FirstLetterFunction();

    private FirstLetterFunction() {
    }

    @Override
    public String apply(AppInfo entity) {
        return entity.firstLetter;
    }
}
