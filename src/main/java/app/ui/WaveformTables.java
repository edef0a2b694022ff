package app.ui;

/**
 * Three tables of 1024 entries for one waveform cycle: 16-bit samples, small-range samples, and
 * sample-to-sample deltas.
 */
public final class WaveformTables {

    public static final int WAVEFORM_SAMPLES = 1024;

    public final int[] samples16 = new int[WAVEFORM_SAMPLES];
    public final int[] deltas = new int[WAVEFORM_SAMPLES];
    public final int[] samples8 = new int[WAVEFORM_SAMPLES];

    public WaveformTables() {
        // A(x) = sin(x) + w/30 * sin(3x) + w/50 * sin(5x), normalised by its value at pi/2.
        // The harmonic weight w is zero, so each table holds one plain sine cycle.
        final double harmonicWeight = 0.0;

        double qmax = Math.sin(5.0 * Math.PI / 2.0) * harmonicWeight / 50.0
                + (Math.sin(3.0 * Math.PI / 2.0) * harmonicWeight / 30.0 + Math.sin(Math.PI / 2.0));

        // one full cycle spread over 65536 steps, of which every 64th is sampled
        final double step = 2.0 * Math.PI / 65536.0;

        for (int i=0; i < WAVEFORM_SAMPLES; i++) {
            // i << 6 is i * 64. So entry 256 lands at 16384 of 65536 steps, a quarter cycle, where
            // the sine is 1.0.
            double x = (i << 6) * step;
            double q = (Math.sin(x * 5.0) * harmonicWeight / 50.0
                    + (Math.sin(3.0 * x) * harmonicWeight / 30.0 + Math.sin(x))) / qmax;
            // Clamped so rounding after the division by qmax cannot push q past ±1.
            if (q > 1.0) {
                q=1.0;
            }
            if (q <= -1.0) {
                q=-1.0;
            }
            // samples16 spans -32767..32767. samples8 spans -63..63, because the cast truncates
            // 63.5 toward zero.
            this.samples16[i]=(int)(q* Short.MAX_VALUE);
            this.samples8[i] = (int)(q*63.5);
        }

        for (int i=0; i < WAVEFORM_SAMPLES; i++) {
                // deltas[k] = samples16[k] - samples16[k-1], wrapping around: deltas[0] =
                // samples16[0] - samples16[1023].
                this.deltas[(i+1)%WAVEFORM_SAMPLES] = this.samples16[(i+1)%WAVEFORM_SAMPLES] - this.samples16[i];
        }

    }
}
