// Stand-in for DataFixerUpper's Applicative: combines several F-values into one through a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {
    <R> App<F, R> combine(List<? extends App<F, ?>> fields, Function<List<Object>, R> combiner);
}
