/*
 * Gives routes the context and the ordered list of pages to open before a link's own screen; a
 * null varargs array leaves that list empty.
 */
package com.dradatro.android.deeplinking.engine;

import android.content.Context;

import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A route whose links open their screens behind the given intermediate pages.
 */
public abstract class BaseDeepLinkHandler implements DeepLinkRoute {

    protected final Context context;
    protected final List<NavigationStep> intermediatePages = new ArrayList<>();

    protected BaseDeepLinkHandler(Context context, NavigationStep<?>... intermediatePages) {
        this.context = context;
        // Arrays.asList would throw on a null array, hence the check.
        if (intermediatePages != null) {
            this.intermediatePages.addAll(Arrays.asList(intermediatePages));
        }
    }
}
