// Stand-in for Touhou Little Maid (not served here): when a maid works.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain;

public enum MaidSchedule { DAY, NIGHT, ALL }
