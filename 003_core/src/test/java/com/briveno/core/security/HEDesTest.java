/*
 * Encrypts JSON containing Chinese and accented characters, then checks that the same key restores
 * it exactly and that a different key either throws or yields other text.
 */
package com.briveno.core.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class HEDesTest {

    @Test
    void decryptGivesBackTextOnlyWithTheSameKey() throws Throwable {
        String text = "{\"command\":\"say 你好 é\"}";
        String secret = HEDes.encrypt(text, "HECobNet");
        assertEquals(text, HEDes.decrypt(secret, "HECobNet"));
        String other;
        try {
            other = HEDes.decrypt(secret, "OtherKey");
        } catch (Throwable e) {
            other = null;
        }
        assertNotEquals(text, other);
    }
}
