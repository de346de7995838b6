package com.elnetec.apm.uem.mobile.android;

import java.util.Stack;

/**
 * The open actions of each thread, the innermost on top.
 */
public class ActionThreadLocal {

    private static final ThreadLocal<Stack<UemAction>> actions = new ThreadLocal<Stack<UemAction>>() {
        @Override
        protected Stack<UemAction> initialValue() {
            return new Stack<UemAction>();
        }
    };

    static void addAction(UemAction action) {
        actions.get().push(action);
    }

    static void removeAction(UemAction action) {
        actions.get().remove(action);
    }

    public static UemAction getCurrentAction() {
        Stack<UemAction> stack = actions.get();
        return stack.isEmpty() ? null : stack.peek();
    }

    /**
     * Leaves all open actions of this thread, the innermost first.
     */
    public static void closeAll() {
        Stack<UemAction> stack = actions.get();
        while (!stack.isEmpty()) {
            stack.peek().leaveAction();
        }
    }
}
