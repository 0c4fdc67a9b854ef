/*
 * Stand-in for org.apache.commons.lang3.ArrayUtils under its R8-renamed name: hands on to the real
 * commons-lang3. Called members only.
 */
package org.a.a.a;

import org.apache.commons.lang3.ArrayUtils;

public class a_2 {

    /** reverse, in place */
    public static void a(byte[] array) {
        ArrayUtils.reverse(array);
    }
}
