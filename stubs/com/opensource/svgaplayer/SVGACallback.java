/*
 * Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android), which the project's Maven repository
 * does not serve. What SVGAImageView tells about its playing.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
