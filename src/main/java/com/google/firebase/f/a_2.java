package com.google.firebase.f;

final class a_2 implements com.google.firebase.components.g {
    /**
     * One shared instance is enough because this class holds no state.
     */
    private static final a_2 a = new a_2();

    private a_2() {
    }

    public static com.google.firebase.components.g a() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return b_2.access$1600(container);
    }
}
