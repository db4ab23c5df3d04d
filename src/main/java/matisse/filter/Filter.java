/*
 * Base for per-item checks: a subclass names the MimeType values it constrains, and its filter
 * method returns an IncapableCause for a given Item.
 */
package matisse.filter;

import android.content.Context;

import java.util.Set;

import matisse.MimeType;
import matisse.internal.entity.IncapableCause;
import matisse.internal.entity.Item;

public abstract class Filter {
    public static final int K = 1024;
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;


    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        // Returns true on the first constrained type that matches the item's content URI. It
        // returns false when the set is empty or nothing matches.
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }


}
