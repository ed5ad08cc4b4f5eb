/*
 * Estimates heart rate from a stream of raw ECG samples, with one call to process per sample. Each
 * sample is scaled, clamped to 0..4095, passed through a 64-tap FIR filter and quantised into a
 * bucket from 1 to 26. Every 10th sample, the spread between the largest and smallest bucket of
 * the last 16 samples goes into a 10-slot window. Older spreads move into a 100-slot history,
 * whose maximum sets an adaptive threshold. When the middle spread of the window is the window's
 * maximum and clears that threshold, the largest buffered sample of the last 100 marks a beat, and
 * the rate comes from the sample count since the previous beat.
 */
package com.welsaro.user.ui.detection.ecg.check;

public class EcgHeartRateDetector {
    private int[] filterCoeffs;
    IndexState indices;
    int heartRate;
    int sampleCount;
    /**
     * Counts samples since the last beat, capped at 1500. Each detected beat resets it to a value
     * between -50 and 49.
     */
    int sampleTotal;
    int scanIndex;
    int bucket;
    int maxBucket;
    int minBucket;
    int previousBucket;
    int candidate;
    int bucketIndex;
    int maxRecentBucket;
    int historyIndex;
    int intervalIndex;
    int[] histogram;
    int[] writePos;
    int[] samples;
    int[] intervals;
    int[] recentBuckets;
    int[] bucketCounts;
    int[] bucketHistory;
    int[][] filterHistory;

    public EcgHeartRateDetector() {
        this.filterCoeffs = new int[]{-22, -30, -37, -42, -43, -38, -23, 3, 38, 78, 117, 145, 150, 122, 55, -53, -194, -352, -503, -618, -663, -608, -431, -120, 320, 868, 1489, 2132, 2743, 3263, 3642, 3841};
        this.indices = new IndexState();
        this.samples = new int[150];
        this.heartRate = 0;
        this.intervals = new int[10];
        this.recentBuckets = new int[100];
        this.bucketCounts = new int[27];
        this.bucketHistory = new int[16];
        this.histogram = new int[27];
        this.writePos = new int[]{0, 0, 0};
        this.indices.readIndex = 0;
        this.indices.writeIndex = 0;
        this.heartRate = 0;
        this.sampleCount = 0;
        this.sampleTotal = 0;
        this.intervalIndex = 0;
        this.bucketIndex = 0;
        this.historyIndex = 0;
        for (int index = 0; index <= 26; ++index) {
            this.histogram[index] = 0;
            this.bucketCounts[index] = 0;
        }
        for (int index = 0; index <= 15; ++index) {
            this.bucketHistory[index] = 0;
        }
        for (int index = 0; index <= 9; ++index) {
            this.intervals[index] = 0;
        }
        for (int index = 0; index <= 99; ++index) {
            this.recentBuckets[index] = 0;
        }
        // Slot 0 starts at 16 and at 100 because bucketHistory and recentBuckets start filled with
        // zeros, so each count matches its ring's contents.
        this.histogram[0] = 16;
        this.bucketCounts[0] = 100;
        this.maxRecentBucket = 0;
        this.maxBucket = 0;
        // minBucket starts at the top and maxBucket at the bottom, so the first real bucket sets
        // both.
        this.minBucket = 26;
        // Three channels of 64-entry history, matching writePos; process only ever uses channel 1.
        this.filterHistory = new int[3][];
        for (int index = 0; index < this.filterHistory.length; ++index) {
            this.filterHistory[index] = new int[64];
        }
    }

    private int multiply(int a, int b) {
        return a * b;
    }

    // Symmetric 64-tap FIR filter over a per-channel ring buffer; negative results are clamped to 0.
    private int applyFilter(int channelIndex, int value) {
        int writeIndex = this.writePos[channelIndex];
        this.filterHistory[channelIndex][writeIndex] = value;
        int accum = 0;
        for (byte tap = 0; tap < 32; ++tap) {
            // Masking with 63 wraps negative indices: writeIndex 0 with tap 1 gives 63. rightIndex
            // equals writeIndex + 1 + tap mod 64, so each coefficient pairs a newer sample with
            // its mirror among the oldest.
            int leftIndex = writeIndex - tap & 63;
            int rightIndex = writeIndex - 63 + tap & 63;
            accum += multiply(
                this.filterCoeffs[tap],
                this.filterHistory[channelIndex][leftIndex] + this.filterHistory[channelIndex][rightIndex]
            );
        }
        this.writePos[channelIndex] = (writeIndex + 1) & 63;
        // Shifting right by 15 divides the summed products by 32768.
        return accum >= 0 ? accum >> 15 : 0;
    }

    private int nextIndex(int currentIndex, int length) {
        int nextIndex = currentIndex + 1;
        return nextIndex >= length
            ? 0
            : nextIndex;
    }

    // Feeds one raw sample and returns the current heart rate estimate, or 0 once 1500 samples pass without a beat.
    public int process(int sample) {
        int filteredSample;
        // readIndex and writeIndex start equal and advance together, so the value read just below
        // is the one stored here.
        this.samples[this.indices.writeIndex] = (int) ((double) ((long) sample) * 1.73) - 1823;
        this.indices.writeIndex = this.nextIndex(this.indices.writeIndex, 150);
        filteredSample = this.samples[this.indices.readIndex];
        this.indices.readIndex = this.nextIndex(this.indices.readIndex, 150);
        if (filteredSample > 4095) {
            filteredSample = 4095;
        }
        filteredSample = this.applyFilter(1, filteredSample < 0
            ? 0
            : filteredSample);
        if (this.sampleTotal < 1500) {
            ++this.sampleTotal;
        }
        // Integer division spreads the filter output over buckets: 500 gives 3 + 1 = 4. Outputs
        // from 4100 up are capped at 26.
        this.bucket = filteredSample / 164 + 1;
        if (this.bucket > 26) {
            this.bucket = 26;
        }
        // The bucket leaving the 16-sample ring is read before it is overwritten, so its count can
        // be removed from the histogram below.
        this.previousBucket = this.bucketHistory[this.historyIndex];
        this.bucketHistory[this.historyIndex] = this.bucket;
        if (this.historyIndex < 15) {
            ++this.historyIndex;
        } else {
            this.historyIndex = 0;
        }
        ++this.histogram[this.bucket];
        if (this.histogram[this.bucket] == 1) {
            if (this.minBucket > this.bucket) {
                this.minBucket = this.bucket;
            }
            if (this.maxBucket < this.bucket) {
                this.maxBucket = this.bucket;
            }
        }
        this.bucket = this.previousBucket;
        if (this.histogram[this.bucket] > 0) {
            --this.histogram[this.bucket];
        }
        // An extreme is rescanned inward only when the departing bucket's count reaches zero and
        // it was that extreme.
        if (this.histogram[this.bucket] == 0) {
            if (this.maxBucket == this.bucket && this.maxBucket > 1) {
                for (this.scanIndex = this.maxBucket - 1; this.scanIndex >= 1; --this.scanIndex) {
                    if (this.histogram[this.scanIndex] > 0) {
                        this.maxBucket = this.scanIndex;
                        break;
                    }
                    if (this.scanIndex == 1) {
                        this.maxBucket = 1;
                    }
                }
            }
            if (this.minBucket == this.bucket) {
                for (this.scanIndex = this.minBucket + 1; this.scanIndex <= 26; ++this.scanIndex) {
                    if (this.histogram[this.scanIndex] > 0) {
                        this.minBucket = this.scanIndex;
                        break;
                    }
                }
            }
        }
        // Runs on every 10th call, starting with the first, since sampleCount cycles from 0 to 9.
        if (this.sampleCount == 0) {
            this.bucket = this.recentBuckets[this.bucketIndex];
            if (this.bucketCounts[this.bucket] > 0) {
                --this.bucketCounts[this.bucket];
            }
            if (this.bucketCounts[this.bucket] == 0 && this.maxRecentBucket == this.bucket && this.maxRecentBucket > 1) {
                for (this.scanIndex = this.maxRecentBucket - 1; this.scanIndex >= 1; --this.scanIndex) {
                    if (this.bucketCounts[this.scanIndex] > 0) {
                        this.maxRecentBucket = this.scanIndex;
                        break;
                    }
                    if (this.scanIndex == 1) {
                        this.maxRecentBucket = 1;
                    }
                }
            }
            // The spread about to be overwritten in intervals moves into the 100-slot ring.
            // recentBuckets thus holds spreads 10 to 109 steps old, and maxRecentBucket tracks
            // their largest value.
            this.bucket = this.intervals[this.intervalIndex];
            this.recentBuckets[this.bucketIndex] = this.bucket;
            ++this.bucketCounts[this.bucket];
            if (this.bucketCounts[this.bucket] == 1 && this.maxRecentBucket < this.bucket) {
                this.maxRecentBucket = this.bucket;
            }
            if (this.bucketIndex < 99) {
                ++this.bucketIndex;
            } else {
                this.bucketIndex = 0;
            }
            // Current spread of the 16-sample window: max bucket 20 and min bucket 4 record 16.
            this.intervals[this.intervalIndex] = this.maxBucket - this.minBucket;
            if (this.intervalIndex < 9) {
                ++this.intervalIndex;
            } else {
                this.intervalIndex = 0;
            }

            if (this.sampleTotal >= 100) {
                // Slot (intervalIndex + 5) % 10 was written five steps ago and is the middle of
                // the window. It stays a candidate only if no slot in the window is larger.
                this.bucket = this.intervals[(this.intervalIndex + 5) % 10];
                this.candidate = this.bucket;

                for (this.scanIndex = 0; this.scanIndex <= 9; ++this.scanIndex) {
                    if (this.bucket < this.intervals[this.scanIndex]) {
                        this.candidate = 0;
                        break;
                    }
                }

                // The threshold factor falls as sampleTotal grows. At 200 the candidate must reach
                // 0.6 of maxRecentBucket; from about 300 on, the half-of-maximum test is the
                // stricter one.
                if (this.candidate != 0 && this.maxRecentBucket > 1 && this.candidate - this.maxRecentBucket / 2 >= 0 && (this.sampleTotal >= 100 || this.candidate - this.maxRecentBucket <= this.maxRecentBucket / 5 && this.maxRecentBucket - this.candidate >= -this.maxRecentBucket / 5) && (double)this.candidate - (double)this.maxRecentBucket * (0.8D - (double)this.sampleTotal * 1.0D / 1000.0D) >= 0.0D) {
                    int peakOffset = 0;
                    // Starts at the slot just written, which is readIndex - 1 wrapped to 149.
                    int index = this.indices.readIndex == 0 ? 149 : this.indices.readIndex - 1;
                    int peakValue = this.samples[index];

                    // Search the last 100 buffered samples backwards for the peak.
                    for (int offset = 1; offset < 100; ++offset) {
                        if (index == 0) {
                            index = 149;
                        } else {
                            --index;
                        }

                        if (this.samples[index] > peakValue) {
                            peakValue = this.samples[index];
                            peakOffset = offset;
                        }
                    }

                    // The divisor is sampleTotal minus (peakOffset - 50). With sampleTotal 250 and
                    // peakOffset 30, this gives 12000 / 270 = 44. Because sampleTotal is at least
                    // 100 here and peakOffset at most 99, the divisor is at least 51.
                    this.heartRate = 12000 / (this.sampleTotal - (50 - (100 - peakOffset)));
                    // The counter restarts between -50 and 49, so the next beat can only be found
                    // once it climbs back to 100.
                    this.sampleTotal = 50 - (100 - peakOffset);
                }
            }
        }
        if (this.sampleCount < 9) {
            ++this.sampleCount;
        } else {
            this.sampleCount = 0;
        }
        // While no beat comes, the counter stays at 1500, so the result remains 0 until a
        // detection resets it.
        if (this.sampleTotal >= 1500) {
            this.heartRate = 0;
        }
        return this.heartRate;
    }
}
