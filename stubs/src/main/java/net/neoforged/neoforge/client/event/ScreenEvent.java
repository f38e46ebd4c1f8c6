// Stand-in for NeoForge 21.1: screen input events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class MouseScrolled extends ScreenEvent {
        /**
         * Only the vertical scroll is kept; NeoForge's event also gives the mouse position and the
         * horizontal scroll.
         */
        private final double scrollDeltaY;

        protected MouseScrolled(Screen screen, double scrollDeltaY) {
            super(screen);
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() {
            return scrollDeltaY;
        }

        /** Before the screen handles the scroll; cancelling keeps it from the screen. */
        public static class Pre extends MouseScrolled implements ICancellableEvent {
            public Pre(Screen screen, double scrollDeltaY) {
                super(screen, scrollDeltaY);
            }
        }
    }
}
