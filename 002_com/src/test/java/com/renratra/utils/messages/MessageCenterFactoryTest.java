/*
 * Checks how MessageCenterFactory keeps centers by name and chooses its default: registering a
 * center leaves an existing default in place, but after the default is set to null the next
 * registered center takes its place, and setDefaultCenter with a name sets it directly.
 */
package com.renratra.utils.messages;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.messages.def.DefaultMessageCenter;

import org.junit.jupiter.api.Test;

class MessageCenterFactoryTest {

    @Test
    void registersNamedCentersAndTheDefault() {
        MessageCenter original = MessageCenterFactory.getDefaultCenter();
        assertTrue(original instanceof DefaultMessageCenter);
        MessageCenter a = new MessageCenter() { };
        MessageCenter b = new MessageCenter() { };
        try {
            MessageCenterFactory.registerCenter("a", a);
            assertSame(a, MessageCenterFactory.getCenter("a"));
            assertSame(original, MessageCenterFactory.getDefaultCenter());
            assertNull(MessageCenterFactory.getCenter("nenhum"));

            // Clearing the default is what lets the next registration, b, become the default.
            MessageCenterFactory.setDefaultCenter(null);
            MessageCenterFactory.registerCenter("b", b);
            assertSame(b, MessageCenterFactory.getDefaultCenter());

            MessageCenterFactory.setDefaultCenter("a", a);
            assertSame(a, MessageCenterFactory.getDefaultCenter());
        } finally {
            // The factory's state is static and shared by every test, so the original default is
            // put back even when an assertion fails.
            MessageCenterFactory.setDefaultCenter(original);
        }
    }
}
