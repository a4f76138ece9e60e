// Stand-in for the iFlytek speech SDK (not served): a speech failure; the stand-in's synthesizer does not fail.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
