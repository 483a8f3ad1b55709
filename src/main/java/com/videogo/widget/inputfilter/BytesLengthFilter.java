/*
 * Limits each edit so the whole text stays within maxBytes UTF-8 bytes. It measures what the edit
 * keeps of the old text, then accepts the typed text whole, cuts it to a prefix, or drops it.
 */
package com.videogo.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/** Keeps a text within a number of UTF-8 bytes (32 unless told), cutting what is typed beyond. */
public class BytesLengthFilter implements InputFilter {

    private final int maxBytes;

    public BytesLengthFilter() {
        this(32);
    }

    public BytesLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    private static int bytes(CharSequence s) {
        return s.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Bytes of the old text outside the replaced range dstart..dend, which is what survives
        // this edit.
        int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
        int room = maxBytes - kept;
        if (room <= 0) {
            return "";
        }
        int i = start;
        while (i < end) {
            // Steps one code point at a time so a surrogate pair is never split; e.g. with room 4,
            // "a中b" keeps "a中" (1+3 bytes), since adding "b" makes 5.
            int next = Math.min(end, i + Character.charCount(Character.codePointAt(source, i)));
            if (bytes(source.subSequence(start, next)) > room) {
                break;
            }
            i = next;
        }
        return i == end ? null : source.subSequence(start, i);
    }
}
