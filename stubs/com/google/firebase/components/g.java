// Stand-in for the Firebase component model's ComponentFactory (ProGuard name g): makes a
// component from the container that holds its dependencies.
package com.google.firebase.components;

public interface g {

    Object a(e container);
}
