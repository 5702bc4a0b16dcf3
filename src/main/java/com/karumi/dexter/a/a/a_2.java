package com.karumi.dexter.a.a;

import com.karumi.dexter.a.e;
import com.karumi.dexter.i;
import com.karumi.dexter.k;

import java.util.List;

/**
 * The first overload does nothing; the second only calls token.a() and ignores the list.
 */
public class a_2 implements b {
    @Override
    public void a(i permission) {

    }

    @Override
    public void a(List<e> permissions, k token) {
        token.a();
    }
}
