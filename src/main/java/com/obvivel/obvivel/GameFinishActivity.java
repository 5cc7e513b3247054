package com.obvivel.obvivel;

/**
 * End of a Solitaire game after its questions: the end screen under a "game over" title.
 */
public class GameFinishActivity extends LostActivity {

    @Override
    String endTitle() {
        return "Partie terminée";
    }
}
