package com.google.firebase.i;

final class b_2 implements com.google.firebase.components.g {
    /**
     * One shared instance is enough because this class holds no state.
     */
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static com.google.firebase.components.g a() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return c.access$1600(container);
    }
}
