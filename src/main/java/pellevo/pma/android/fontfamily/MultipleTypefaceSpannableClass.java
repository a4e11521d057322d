/*
 * Styles a piece of text by attaching font spans to character ranges the caller gives, using two
 * Roboto fonts loaded from the app's assets, and separately flattens a hierarchy of service
 * records embedded as a JSON literal into per-level arrays. A caller builds the object with a
 * Context, the text and one to six two-element index arrays. It then calls applyTypeface or
 * applyTypefaceReverse, which load both fonts, wrap the text in a new SpannableStringBuilder and
 * attach one span per non-null range, alternating light and medium fonts by the range's position.
 * restructuredJson is static and shares no state with the rest; it returns a JSONObject keyed
 * level1 to level4, or an empty object when anything inside it throws.
 */
package pellevo.pma.android.fontfamily;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the inputs for one styled string: the Context that reaches the font assets, the text, and
 * the range arrays. Its fields are private and are assigned only in the constructors shown, so the
 * ranges are fixed once the object is built, apart from changes to the arrays themselves. Both
 * apply methods read the same fields and build a fresh result on every call, so they can be called
 * in any order and any number of times without affecting each other.
 */
public class MultipleTypefaceSpannableClass {
    /**
     * Gives both apply methods their AssetManager through getAssets(), which they need before any
     * span is set. A null context makes that first call throw a NullPointerException, so no
     * builder is returned at all.
     */
    private Context context;
    /**
     * Holds the characters that every range indexes into. Its length is the upper bound for each
     * end index, so a range that reaches past it makes setSpan throw when an apply method runs,
     * not at construction.
     */
    private String text;
    /**
     * Holds the first range as {start, end} in UTF-16 char offsets. Index 0 is the first styled
     * character and index 1 is one past the last, as SpannableStringBuilder.setSpan expects, so
     * {0, 5} on "Hello World" covers "Hello". Odd-numbered patterns get the light font in
     * applyTypeface and the medium font in applyTypefaceReverse.
     */
    private int[] pattern1;
    /**
     * Holds the second range, read the same way as pattern1. Even-numbered patterns get the medium
     * font in applyTypeface and the light font in applyTypefaceReverse, which is how neighbouring
     * ranges come out in different weights.
     */
    private int[] pattern2;
    /**
     * Holds the third range; it takes the same font as pattern1 in both apply methods because it
     * is odd-numbered.
     */
    private int[] pattern3;
    /**
     * Holds the fourth range; it takes the same font as pattern2 in both apply methods because it
     * is even-numbered.
     */
    private int[] pattern4;
    /**
     * Holds the fifth range; it is odd-numbered, so it is light in applyTypeface and medium in the
     * reverse method.
     */
    private int[] pattern5;
    /**
     * Holds the sixth range, the last one any constructor takes. It is even-numbered, so it is
     * medium in applyTypeface and light in the reverse method.
     */
    private int[] pattern6;
    /**
     * Checked and applied by both apply methods in the same odd/even scheme as the lower patterns.
     * While it is null its block is skipped.
     */
    private int[] pattern7;
    /**
     * Checked and applied by both apply methods as an even-numbered range. While it is null its
     * block is skipped.
     */
    private int[] pattern8;
    private int[] pattern9;
    private int[] pattern10;

    /**
     * Builds the single-range form. Only pattern1 is stored and every other pattern keeps Java's
     * default null, so each apply method sets exactly one span and passes over the remaining null
     * checks. The array is kept by reference, so changing its elements after construction changes
     * the range that later apply calls use.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1) {
        // Nothing is checked here. A null text, a short array or an out-of-range index shows up
        // only later, when an apply method calls the SpannableStringBuilder constructor or
        // setSpan.
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
    }

    /**
     * Builds the two-range form. For example, text "Hello World" with pattern1 {0, 5} and pattern2
     * {6, 11} gives "Hello" light and "World" medium in applyTypeface, and the opposite in
     * applyTypefaceReverse, while the space at index 5 gets no span. Patterns three and up stay
     * null and are skipped.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1, int[] pattern2) {
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
        // The second range is stored as given. Its order relative to pattern1 in the text does not
        // matter: the font depends only on the parameter position, not on where the range sits.
        this.pattern2 = pattern2;
    }

    /**
     * Builds the three-range form. The first and third ranges share a font and the second gets the
     * other, so text such as "Pay 500 now" split as {0, 4}, {4, 7}, {7, 11} puts "500" in a
     * different weight from the words around it.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1, int[] pattern2, int[] pattern3) {
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
        this.pattern2 = pattern2;
        // The third range is stored by reference like the others. An array passed here with fewer
        // than two elements fails only inside an apply method, with an
        // ArrayIndexOutOfBoundsException at index 1.
        this.pattern3 = pattern3;
    }

    /**
     * Builds the four-range form: two light and two medium ranges in applyTypeface, swapped in
     * applyTypefaceReverse. The ranges are not checked against each other, so overlapping ranges
     * put both fonts' spans on the shared characters.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1, int[] pattern2, int[] pattern3, int[] pattern4) {
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
        this.pattern2 = pattern2;
        this.pattern3 = pattern3;
        // After the fourth range, patterns five and up stay null, which is what lets the apply
        // methods stop styling after four spans.
        this.pattern4 = pattern4;
    }

    /**
     * Builds the five-range form. With an odd count, applyTypeface sets three light spans and two
     * medium ones, and the reverse method sets three medium and two light ones.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1, int[] pattern2, int[] pattern3, int[] pattern4, int[] pattern5) {
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
        this.pattern2 = pattern2;
        this.pattern3 = pattern3;
        this.pattern4 = pattern4;
        // Only the fifth range is stored beyond the four-range form. The remaining pattern fields
        // keep their default null.
        this.pattern5 = pattern5;
    }

    /**
     * Builds the six-range form, the largest shown, giving three spans of each font in either
     * apply method. Every array must have at least two elements, with 0 <= start <= end <= text
     * length, for the apply methods to finish.
     */
    public MultipleTypefaceSpannableClass(Context context, String text, int[] pattern1, int[] pattern2, int[] pattern3, int[] pattern4, int[] pattern5, int[] pattern6) {
        this.context = context;
        this.text = text;
        this.pattern1 = pattern1;
        this.pattern2 = pattern2;
        this.pattern3 = pattern3;
        this.pattern4 = pattern4;
        this.pattern5 = pattern5;
        // After this assignment, patterns one to six are set and the higher-numbered fields keep
        // their default value.
        this.pattern6 = pattern6;
    }

    //apply typeface
    public SpannableStringBuilder applyTypeface() {
        // applyTypeface puts the light font on odd-numbered patterns and the medium font on
        // even-numbered ones, then returns the builder. Each call loads both fonts again from the
        // asset root by file name through the context's AssetManager. If the file cannot be read,
        // Typeface.createFromAsset throws a RuntimeException before the builder exists, so the
        // caller gets an exception, not unstyled text.
        Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        // Loads the light font, used here for patterns 1, 3, 5 and 7. Both fonts are loaded up
        // front, even when only one of them ends up used, because the null checks below come after
        // loading.
        Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        // Creates the builder from the String field. The spans set below belong only to this new
        // builder, so the field stays plain, and a second call starts again from unstyled text
        // without stacking spans from the first call.
        SpannableStringBuilder SS = new SpannableStringBuilder(text);

        // Skipping null lets the shorter constructors share this method: patterns that were not
        // passed stay null and set no span. The checks run in pattern order, so spans are added in
        // the same order as the constructor arguments.
        if (pattern1 != null) {
            // Spans pattern1 with the light font. setSpan throws IndexOutOfBoundsException when
            // start is greater than end or end is beyond the text length. SPAN_EXCLUSIVE_INCLUSIVE
            // means that if the caller later inserts text at the end offset the span grows to
            // cover it, while text inserted at the start offset stays outside. For example,
            // inserting "!" at index 5 of "Hello World" with {0, 5} makes the span cover "Hello!".
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern1[0], pattern1[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Even-numbered pattern: the medium font. It is checked independently of pattern1, so a
        // caller may pass null for the first range and still style the second through the longer
        // constructors.
        if (pattern2 != null) {
            // Adds a separate span object. When this range touches pattern1's end, as with {0, 5}
            // and {5, 11}, text inserted at offset 5 later joins the pattern1 span, because that
            // span's end is inclusive, and is left out of this one, because this span's start is
            // exclusive.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern2[0], pattern2[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Third range, odd-numbered, so it reuses the same light Typeface object as pattern1 but
        // gets its own span instance.
        if (pattern3 != null) {
            // The flag and bounds rules are the same as for pattern1. A {3, 3} range covers no
            // characters at the moment it is set.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern3[0], pattern3[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Fourth range, even-numbered, so it gets medium. Skipped when null, which is the case for
        // every constructor with fewer than four ranges.
        if (pattern4 != null) {
            // Uses the shared medium Typeface. Nothing checks for overlap, so a range that repeats
            // earlier characters adds a second span to them instead of replacing the first.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern4[0], pattern4[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Fifth range, odd-numbered, so it gets light. It is set only by the five- and six-range
        // constructors.
        if (pattern5 != null) {
            // Follows the same setSpan rules. An invalid range here throws after four spans have
            // been set on this builder, and the method then returns nothing, so the caller sees
            // the exception.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern5[0], pattern5[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Sixth range, even-numbered, so it gets medium. It is set only by the six-range
        // constructor.
        if (pattern6 != null) {
            // The last range a constructor can fill; the light-medium alternation ends with medium
            // here.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern6[0], pattern6[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Seventh range, treated like the other odd-numbered ones and skipped whenever its field
        // is null.
        if (pattern7 != null) {
            // Uses the light font and the same inclusive-end flag as every other span in this
            // method.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern7[0], pattern7[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Eighth range, treated like the other even-numbered ones and skipped whenever its field
        // is null.
        if (pattern8 != null) {
            // Uses the medium font. This is the last span this method can add.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern8[0], pattern8[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Returns the styled builder. The caller owns it; later edits follow the inclusive-end
        // behaviour of the spans set above.
        return SS;
    }

    //apply typeface
    public SpannableStringBuilder applyTypefaceReverse() {
        // applyTypefaceReverse applies the same ranges with the two fonts swapped: odd-numbered
        // patterns get medium and even-numbered ones get light. With "Hello World", {0, 5} and {6,
        // 11}, it returns "Hello" in medium and "World" in light. Like applyTypeface, it loads
        // both fonts from the assets on each call and throws before building anything if a file
        // cannot be loaded.
        Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        // Loads the light font, used here for the even-numbered patterns 2, 4, 6 and 8.
        Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

        // Gets its own builder from the unchanged String field. Calling applyTypeface and this
        // method on the same object therefore gives two independent results with opposite styling.
        SpannableStringBuilder SS = new SpannableStringBuilder(text);

        // Null ranges from the shorter constructors are skipped. A non-null array needs at least
        // two elements, or index 1 throws.
        if (pattern1 != null) {
            // Unlike applyTypeface, the first range gets the medium font. The bounds check and the
            // SPAN_EXCLUSIVE_INCLUSIVE growth on insertion at the end offset work exactly as
            // there.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern1[0], pattern1[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Second range, even-numbered, so it gets light in this method.
        if (pattern2 != null) {
            // Light span for the second range. Where it overlaps pattern1, both a medium and a
            // light span cover the shared characters.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern2[0], pattern2[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Third range, odd-numbered, so it gets medium.
        if (pattern3 != null) {
            // Medium span using the shared Typeface loaded at the top of the method.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern3[0], pattern3[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Fourth range, even-numbered, so it gets light.
        if (pattern4 != null) {
            // Light span. setSpan throws for an end before the start or past the text length.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern4[0], pattern4[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Fifth range, odd-numbered, so it gets medium.
        if (pattern5 != null) {
            // Medium span for the fifth range, under the same flag as the others.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern5[0], pattern5[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Sixth range, even-numbered, so it gets light.
        if (pattern6 != null) {
            // Light span for the sixth range, the last one any constructor fills.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern6[0], pattern6[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Seventh range, odd-numbered, so it gets medium when non-null.
        if (pattern7 != null) {
            // Medium span; the rules are unchanged from the lower ranges.
            SS.setSpan(new CustomTypefaceSpan("", robotoMedium), pattern7[0], pattern7[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Eighth range, even-numbered, so it gets light when non-null.
        if (pattern8 != null) {
            // Light span, the last this method can set.
            SS.setSpan(new CustomTypefaceSpan("", robotoLight), pattern8[0], pattern8[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Returns the builder with the swapped styling. Like applyTypeface's result, it belongs to
        // the caller.
        return SS;
    }

    /**
     * restructuredJson parses a fixed JSON literal and flattens its daily_service_info records by
     * their level field into four arrays. Each entry keeps only a name, an id and, below level 1,
     * a parent_id, so a caller can rebuild the tree by matching each entry's parent_id to an id in
     * the level above. It needs no Context or instance and takes no input.
     */
    public static JSONObject restructuredJson(){
        // Created before the try, so the method never returns null: on any exception it returns
        // this object, which is still empty because the four puts come after all parsing and
        // looping.
        JSONObject propertyObject = new JSONObject();
        // One try covers parsing the literal, reading every record key and building the result, so
        // any single failure throws out of the whole block.
        try {
            // The literal holds a property_id, a service_id and four groups: daily_service_info,
            // raise_a_complaint (an array of one object that holds two nested record arrays),
            // emergency_info and directory_info. Each record carries level as a quoted string,
            // service_type, service_name, level_id and, above level 1, a parent_id naming a
            // level_id in the group. Only daily_service_info is read below. Its records are listed
            // with all level 1 entries first, then level 2, then level 3.
            JSONObject data = new JSONObject("{\n" +
                    "    \"_id\" : ObjectId(\"5a3a4f8c7907b65c59f066a7\"),\n" +
                    "    \"property_id\" : \"P-1\",\n" +
                    "    \"service_id\" : \"SR-1\",\n" +
                    "    \"daily_service_info\" : [ \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Milk\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd78d\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L1-2180441\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"News Paper\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd794\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L1-9368961\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Agency 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd78e\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L2-1035461\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L1-2180441\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Agency 2\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd791\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L2-620431\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L1-2180441\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Agency 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd795\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L2-6840141\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L1-9368961\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Agency 2\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd798\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L2-1098071\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L1-9368961\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Agency 3\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd79b\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L2-7924261\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L1-9368961\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Start\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd78f\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-2138521\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-1035461\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Stop\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd790\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-1386151\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-1035461\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Start\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd792\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-6984171\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-620431\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Stop\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd793\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-5348931\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-620431\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Start\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd796\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-7079501\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-6840141\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Stop\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd797\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-8507931\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-6840141\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Start\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd799\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-2219591\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-1098071\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Stop\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd79a\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-922731\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-1098071\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Start\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd79c\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-499591\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-7924261\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Daily Services\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd78c\"),\n" +
                    "            \"service_name\" : \"Stop\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd79d\"),\n" +
                    "            \"level_id\" : \"SR-1_DS-L3-8982911\",\n" +
                    "            \"parent_id\" : \"SR-1_DS-L2-7924261\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"raise_a_complaint\" : [ \n" +
                    "        {\n" +
                    "            \"raise_a_complaint_my_home_info\" : [ \n" +
                    "                {\n" +
                    "                    \"level\" : \"1\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Civil\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd79f\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L1-6848331\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"1\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Doors, windows & grills\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7bc\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L1-2266841\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Tile\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-5177311\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a0\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-6848331\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Paint\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-553741\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a7\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-6848331\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Plaster\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-9676721\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ae\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-6848331\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Polish\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-9771091\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b5\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-6848331\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Frame\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-8733301\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7bd\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-2266841\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Locks\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-3229991\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c0\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-2266841\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Sliders & railings\",\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L2-7002111\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c3\"),\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L1-2266841\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Crack\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a1\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-1242061\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Leakage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a2\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-1534141\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Hollowness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a3\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-6706201\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Seepage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a4\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-8577571\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Dampness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a5\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-5888211\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New job\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a6\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-3539141\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-5177311\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Crack\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a8\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-1034921\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Leakage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7a9\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-8705881\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Hollowness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7aa\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-8609591\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Seepage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ab\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-6257171\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Dampness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ac\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-9282991\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New job\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ad\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-5985211\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-553741\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Crack\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7af\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-5286201\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Leakage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b0\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-4843401\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Hollowness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b1\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-5023171\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Seepage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b2\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-8763511\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Dampness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b3\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-3473031\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New job\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b4\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-8820241\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9676721\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Crack\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b6\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-5356611\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Leakage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b7\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-4935431\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Hollowness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b8\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-4722431\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Seepage\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7b9\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-3800191\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Dampness\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ba\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-2306631\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New job\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7bb\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-6119641\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-9771091\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Fault\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7be\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-9606911\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-8733301\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New installation\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7bf\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-9709371\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-8733301\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Fault\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c1\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-9086451\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-3229991\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New installation\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c2\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-2373641\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-3229991\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"Fault\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c4\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-609331\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-7002111\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - My home\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd79e\"),\n" +
                    "                    \"service_name\" : \"New installation\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c5\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-MH-L3-3840091\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-MH-L2-7002111\"\n" +
                    "                }\n" +
                    "            ],\n" +
                    "            \"raise_a_complaint_my_common_area_info\" : [ \n" +
                    "                {\n" +
                    "                    \"level\" : \"1\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Security\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c7\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L1-5590581\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"1\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Swimming pool\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d1\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L1-16961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Gate pass\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c8\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-3270961\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-5590581\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Tenant registration\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7cb\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-2130771\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-5590581\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Parking\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ce\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-4902181\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-5590581\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Pool\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d2\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-2945951\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-16961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Pool area\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d5\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-5241691\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-16961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"2\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Washroom\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d8\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L2-455351\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L1-16961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Lapse\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7c9\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-3168411\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-3270961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"New entry\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ca\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-7067361\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-3270961\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Lapse\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7cc\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-8932931\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-2130771\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"New entry\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7cd\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-9536371\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-2130771\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Lapse\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7cf\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-3001561\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-4902181\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"New entry\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d0\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-5134871\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-4902181\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Clean\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d3\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-6774991\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-2945951\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Repair\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d4\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-3400871\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-2945951\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Clean\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d6\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-4447531\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-5241691\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Repair\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d7\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-1626281\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-5241691\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Clean\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7d9\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-2428161\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-455351\"\n" +
                    "                }, \n" +
                    "                {\n" +
                    "                    \"level\" : \"3\",\n" +
                    "                    \"service_type\" : \"Raise a complaint - Common Area\",\n" +
                    "                    \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7c6\"),\n" +
                    "                    \"service_name\" : \"Repair\",\n" +
                    "                    \"_id\" : ObjectId(\"5a3a5028034a901f401bd7da\"),\n" +
                    "                    \"level_id\" : \"SR-1_RAC-CA-L3-1963281\",\n" +
                    "                    \"parent_id\" : \"SR-1_RAC-CA-L2-455351\"\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"emergency_info\" : [ \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Ambulance\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7dc\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L1-7676201\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Police station\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e1\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L1-371951\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Fire station\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e4\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L1-5917931\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Information 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7dd\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-5009611\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L1-7676201\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Information 2\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7df\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-7402361\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L1-7676201\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Information 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e2\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-4821251\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L1-371951\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Information 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e5\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-1096281\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L1-5917931\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7de\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-7641131\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L2-5009611\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e0\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-2673051\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L2-7402361\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e3\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-2588461\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L2-4821251\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Emergency\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7db\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e6\"),\n" +
                    "            \"level_id\" : \"SR-1_EM-L2-9080151\",\n" +
                    "            \"parent_id\" : \"SR-1_EM-L2-1096281\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"directory_info\" : [ \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Grocery store\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e8\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L1-1557731\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"1\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Gas agency\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ed\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L1-3265631\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Information 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7e9\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-7595781\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L1-1557731\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Information 2\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7eb\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-8080851\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L1-1557731\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Information 1\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ee\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-9768161\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L1-3265631\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"2\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Information 2\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7f0\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-1082591\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L1-3265631\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ea\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-7647651\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L2-7595781\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ec\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-5304251\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L2-8080851\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7ef\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-4458691\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L2-9768161\"\n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"level\" : \"3\",\n" +
                    "            \"service_type\" : \"Directory\",\n" +
                    "            \"service_type_id\" : ObjectId(\"5a3a5028034a901f401bd7e7\"),\n" +
                    "            \"service_name\" : \"Phone Number\",\n" +
                    "            \"_id\" : ObjectId(\"5a3a5028034a901f401bd7f1\"),\n" +
                    "            \"level_id\" : \"SR-1_DR-L2-9342821\",\n" +
                    "            \"parent_id\" : \"SR-1_DR-L2-1082591\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}");
            // Holds the level 1 results: the roots, which carry no parent_id. For the literal's
            // daily services these are the Milk and News Paper records, in that order.
            JSONArray level1 = new JSONArray();
            // Holds the level 2 results, each pointing up through parent_id. The literal has five
            // of them: two Agency records under Milk and three under News Paper.
            JSONArray level2 = new JSONArray();
            // Holds the level 3 results. The literal has ten, a Start and a Stop under each of the
            // five level 2 records.
            JSONArray level3 = new JSONArray();
            // No daily_service_info record in the literal has level "4", so this stays empty for
            // that data. It is still written to the result so all four keys are present.
            JSONArray level4 = new JSONArray();
            // getJSONArray throws JSONException when the key is absent or is not an array. The
            // catch then leaves the result empty.
            JSONArray dailyServicesArray = data.getJSONArray("daily_service_info");
            // Walks the records in their stored order, so each output array keeps the literal's
            // order within its level. For example, level2 ends up as Agency 1, Agency 2, Agency 1,
            // Agency 2, Agency 3.
            for (int i=0 ; i<dailyServicesArray.length();i++){
                // getJSONObject throws when an element is not an object, which ends the whole loop
                // through the catch.
                JSONObject requestLevelRecordJsonObj = dailyServicesArray.getJSONObject(i);
                // All four holders are declared per record, but exactly one is assigned, and only
                // when the level matches a case.
                JSONObject Level1JsonObj;
                JSONObject Level2JsonObj;
                JSONObject Level3JsonObj;
                JSONObject Level4JsonObj;
                // getString throws when the record has no level key. The literal stores levels as
                // quoted strings, so the switch below compares against "1" to "4" with String
                // equality, and a value such as "01" or " 1" falls to default.
                String level = requestLevelRecordJsonObj.getString("level");
                switch (level) {
                    // Level 1 records are roots. They are copied without a parent_id, so the
                    // getString("parent_id") call that would throw for them is never made.
                    case "1":
                        Level1JsonObj = new JSONObject();
                        // The record's service_name becomes "name". For the first record, Milk,
                        // the entry becomes {"name":"Milk","id":"SR-1_DS-L1-2180441"}.
                        Level1JsonObj.put("name", requestLevelRecordJsonObj.getString("service_name"));
                        // level_id becomes "id", the key that level 2 entries point back to
                        // through their parent_id.
                        Level1JsonObj.put("id", requestLevelRecordJsonObj.getString("level_id"));
                        // Appended in input order, without any check for repeated names or ids.
                        level1.put(Level1JsonObj);
                        break;

                    // Level 2 entries keep their link to a level 1 id. The record Agency 1 with
                    // level_id SR-1_DS-L2-1035461 and parent_id SR-1_DS-L1-2180441 becomes
                    // {"name":"Agency
                    // 1","id":"SR-1_DS-L2-1035461","parent_id":"SR-1_DS-L1-2180441"}, which ties
                    // it to Milk.
                    case "2":
                        Level2JsonObj = new JSONObject();
                        Level2JsonObj.put("name", requestLevelRecordJsonObj.getString("service_name"));
                        Level2JsonObj.put("id", requestLevelRecordJsonObj.getString("level_id"));
                        // getString("parent_id") throws when the key is missing. One such level 2
                        // record makes the catch discard every array built so far, because the
                        // puts that fill the result come after the loop.
                        Level2JsonObj.put("parent_id", requestLevelRecordJsonObj.getString("parent_id"));
                        // Appended whether or not the parent id appears in level1. Nothing here
                        // checks that the parent exists.
                        level2.put(Level2JsonObj);
                        break;

                    // Level 3 entries link to a level 2 id the same way. Start with parent_id
                    // SR-1_DS-L2-1035461 hangs under Agency 1, which hangs under Milk, giving the
                    // chain Milk > Agency 1 > Start.
                    case "3":
                        Level3JsonObj = new JSONObject();
                        Level3JsonObj.put("name", requestLevelRecordJsonObj.getString("service_name"));
                        Level3JsonObj.put("id", requestLevelRecordJsonObj.getString("level_id"));
                        // A missing parent_id here throws and empties the whole result, just as at
                        // level 2.
                        Level3JsonObj.put("parent_id", requestLevelRecordJsonObj.getString("parent_id"));
                        // Names repeat across branches: Start and Stop appear five times each.
                        // Only the id and parent_id tell them apart.
                        level3.put(Level3JsonObj);
                        break;

                    // Handles a fourth level with the same name, id and parent_id shape. The shown
                    // data never reaches this case.
                    case "4":
                        Level4JsonObj = new JSONObject();
                        Level4JsonObj.put("name", requestLevelRecordJsonObj.getString("service_name"));
                        Level4JsonObj.put("id", requestLevelRecordJsonObj.getString("level_id"));
                        // A level 4 record would also need a parent_id, or the whole result is
                        // discarded.
                        Level4JsonObj.put("parent_id", requestLevelRecordJsonObj.getString("parent_id"));
                        level4.put(Level4JsonObj);
                        break;

                    // Records whose level is not "1" to "4" are dropped without any error or
                    // logging, and the loop goes on to the next record.
                    default:
                        break;
                }
            }
            // The four puts run only after the loop finishes without an exception, so the result
            // holds either all four arrays or none.
            propertyObject.put("level1",level1);
            // The same arrays built in the loop are stored under their keys.
            propertyObject.put("level2",level2);
            propertyObject.put("level3",level3);
            // level4 is stored even when empty, so a caller reading these keys does not depend on
            // the data reaching that depth.
            propertyObject.put("level4",level4);
        }catch (Exception e){
            // The failure is only printed to the stack-trace output. Nothing is passed back to the
            // caller beyond the empty result.
            e.printStackTrace();
        }
        // Returns the same object created at the start: filled with four level arrays on success,
        // empty after any exception.
        return propertyObject;
    }



}
