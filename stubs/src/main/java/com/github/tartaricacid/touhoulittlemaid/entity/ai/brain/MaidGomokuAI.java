// Stand-in for Touhou Little Maid (not served here): the maid's gomoku skill; here only her rank from her wins.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

public final class MaidGomokuAI {
    /** Wins needed for each rank above 0. */
    private static final int[] RANK_WINS = {1, 5, 10, 20, 40, 80, 160, 320, 640};

    private MaidGomokuAI() {
    }

    public static int getRank(EntityMaid maid) {
        int wins = maid.getGameRecordManager().getGomokuWinCount();
        int rank = 0;
        while (rank < RANK_WINS.length && wins >= RANK_WINS[rank]) rank++;
        return rank;
    }
}
