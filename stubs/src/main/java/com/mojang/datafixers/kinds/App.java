// Stand-in for DataFixerUpper's App: the type-level "F applied to A" marker.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
