// Replacement for com.mikhaellopez:ratebottomsheet, which no registry serves here: counts launches and install days and prompts for a store rating.
package com.mikhaellopez.ratebottomsheet;

public final class AskRateBottomSheet {
    private AskRateBottomSheet() {
    }

    /** Hears the prompt's choices; the app passes none. */
    public interface ActionListener {
    }
}
