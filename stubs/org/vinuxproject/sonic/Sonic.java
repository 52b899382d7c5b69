/*
 * A small stand-in for Sonic (org.vinuxproject.sonic), written from this project's callers; only
 * what they use.
 */
package org.vinuxproject.sonic;

/**
 * Changes the speed of 16-bit little-endian PCM without changing its pitch, as Sonic does: it finds
 * the pitch period of the input and, to speed up, drops whole periods (blending the two around
 * the cut), or, to slow down, repeats them (blending the repeat in).
 * Bytes go in with {@link #putBytes}; the output is read with {@link #receiveBytes}.
 */
public class Sonic {

    private static final int MIN_PITCH = 65;
    private static final int MAX_PITCH = 400;

    private final int numChannels;
    private final int minPeriod;
    private final int maxPeriod;
    private final int maxRequired;
    private float speed = 1.0f;

    private short[] input = new short[0];
    private int numInput;
    private short[] output = new short[0];
    private int numOutput;
    /** Frames still to copy unchanged after a period was dropped or repeated. */
    private int remainingInputToCopy;

    public Sonic(int sampleRate, int numChannels) {
        this.numChannels = numChannels;
        this.minPeriod = sampleRate / MAX_PITCH;
        this.maxPeriod = sampleRate / MIN_PITCH;
        this.maxRequired = 2 * maxPeriod;
    }

    /** 1 is normal speed, 2 twice as fast, 0.5 half as fast. */
    public void setSpeed(float speed) {
        // Speed is the only setting here; the library's pitch, rate, volume and quality setters
        // are absent.
        this.speed = speed;
    }

    /** Adds lenBytes bytes of PCM (whole frames) and processes what it can. */
    public void putBytes(byte[] buffer, int lenBytes) {
        int frames = lenBytes / (2 * numChannels);
        input = ensure(input, (numInput + frames) * numChannels);
        for (int i = 0; i < frames * numChannels; i++) {
            input[numInput * numChannels + i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        numInput += frames;
        process();
    }

    /** How many bytes of output are ready. */
    public int availableBytes() {
        return numOutput * numChannels * 2;
    }

    /** Moves up to lenBytes bytes of output into ret; returns how many were moved. */
    public int receiveBytes(byte[] ret, int lenBytes) {
        int frames = Math.min(lenBytes / (2 * numChannels), numOutput);
        int samples = frames * numChannels;
        for (int i = 0; i < samples; i++) {
            ret[2 * i] = (byte) output[i];
            ret[2 * i + 1] = (byte) (output[i] >> 8);
        }
        System.arraycopy(output, samples, output, 0, (numOutput - frames) * numChannels);
        numOutput -= frames;
        return samples * 2;
    }

    private static short[] ensure(short[] buffer, int size) {
        if (buffer.length >= size) {
            return buffer;
        }
        short[] bigger = new short[Math.max(size, buffer.length * 2)];
        System.arraycopy(buffer, 0, bigger, 0, buffer.length);
        return bigger;
    }

    private void process() {
        if (speed > 0.99999f && speed < 1.00001f) {
            copyToOutput(0, numInput);
            numInput = 0;
            remainingInputToCopy = 0;
            return;
        }
        // Fewer than maxRequired frames wait here for more input; the library's flush(), which
        // pushes such a tail out, is absent, so this tail stays unprocessed at the end of a
        // stream.
        if (numInput < maxRequired) {
            return;
        }
        int position = 0;
        do {
            if (remainingInputToCopy > 0) {
                int frames = Math.min(maxRequired, remainingInputToCopy);
                copyToOutput(position, frames);
                remainingInputToCopy -= frames;
                position += frames;
            } else {
                int period = findPitchPeriod(position);
                if (speed > 1.0f) {
                    position += period + skipPitchPeriod(position, period);
                } else {
                    position += insertPitchPeriod(position, period);
                }
            }
        } while (position + maxRequired <= numInput);
        System.arraycopy(input, position * numChannels, input, 0, (numInput - position) * numChannels);
        numInput -= position;
    }

    private void copyToOutput(int position, int frames) {
        output = ensure(output, (numOutput + frames) * numChannels);
        System.arraycopy(input, position * numChannels, output, numOutput * numChannels, frames * numChannels);
        numOutput += frames;
    }

    /** The period (in frames) that best matches the signal with itself, by least mean difference. */
    private int findPitchPeriod(int position) {
        int bestPeriod = minPeriod;
        long minDiff = -1;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            long diff = 0;
            for (int i = 0; i < period; i++) {
                // Matching uses only the first channel at full rate, while the library mixes the
                // channels and, at higher sample rates, searches a downsampled signal before
                // refining the period.
                int a = input[(position + i) * numChannels];
                int b = input[(position + i + period) * numChannels];
                diff += Math.abs(a - b);
            }
            // Compares diff / period without dividing.
            if (minDiff < 0 || diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
        }
        return bestPeriod;
    }

    /** Speeding up: two periods become one (the first fading into the second). */
    private int skipPitchPeriod(int position, int period) {
        int newFrames;
        if (speed >= 2.0f) {
            newFrames = (int) (period / (speed - 1.0f));
        } else {
            newFrames = period;
            remainingInputToCopy = (int) (period * (2.0f - speed) / (speed - 1.0f));
        }
        output = ensure(output, (numOutput + newFrames) * numChannels);
        overlapAdd(newFrames, numOutput, position, position + period);
        numOutput += newFrames;
        return newFrames;
    }

    /** Slowing down: a period is written, then repeated (fading from the next into itself). */
    private int insertPitchPeriod(int position, int period) {
        int newFrames;
        if (speed < 0.5f) {
            newFrames = (int) (period * speed / (1.0f - speed));
        } else {
            newFrames = period;
            remainingInputToCopy = (int) (period * (2.0f * speed - 1.0f) / (1.0f - speed));
        }
        output = ensure(output, (numOutput + period + newFrames) * numChannels);
        System.arraycopy(input, position * numChannels, output, numOutput * numChannels, period * numChannels);
        overlapAdd(newFrames, numOutput + period, position + period, position);
        numOutput += period + newFrames;
        return newFrames;
    }

    /** Writes frames that fade from the rampDown input into the rampUp input. */
    private void overlapAdd(int frames, int outFrame, int rampDownFrame, int rampUpFrame) {
        for (int c = 0; c < numChannels; c++) {
            for (int t = 0; t < frames; t++) {
                int down = input[(rampDownFrame + t) * numChannels + c];
                int up = input[(rampUpFrame + t) * numChannels + c];
                output[(outFrame + t) * numChannels + c] = (short) ((down * (frames - t) + up * t) / frames);
            }
        }
    }
}
