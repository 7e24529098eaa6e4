// Stand-in for Minecraft (not served here): a rotation axis giving quaternions for angles in degrees.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis XP = d -> new Quaternionf().rotationX((float) Math.toRadians(d));
    Axis f_252436_ = d -> new Quaternionf().rotationY((float) Math.toRadians(d));
    Axis f_252403_ = d -> new Quaternionf().rotationZ((float) Math.toRadians(d));

    Quaternionf m_252977_(float degrees);
}
