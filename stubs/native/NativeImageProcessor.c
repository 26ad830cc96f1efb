/* Native part of the com.zomato.photofilters replacement (stands in for the library's
 * libNativeImageProcessor): the pixel work of the sub-filters, on ARGB ints, alpha kept. */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

#define CH(p, s) (((p) >> (s)) & 0xff)
#define ARGB(a, r, g, b) ((jint) (((unsigned) (a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

/* Runs body on each pixel of the array, in place, with the channels in ints a, r, g, b (r, g, b clamped after). */
#define EACH_PIXEL(env, array, body) do { \
    jsize n = (*env)->GetArrayLength(env, array); \
    jint *px = (*env)->GetIntArrayElements(env, array, NULL); \
    for (jsize i = 0; i < n; i++) { \
        unsigned p = (unsigned) px[i]; \
        int a = CH(p, 24), r = CH(p, 16), g = CH(p, 8), b = CH(p, 0); \
        body \
        px[i] = ARGB(a, clamp(r), clamp(g), clamp(b)); \
    } \
    (*env)->ReleaseIntArrayElements(env, array, px, 0); \
} while (0)

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_brightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    EACH_PIXEL(env, pixels, { r += value; g += value; b += value; });
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_contrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat contrast) {
    EACH_PIXEL(env, pixels, {
        r = (int) ((r - 128) * contrast + 128.5f);
        g = (int) ((g - 128) * contrast + 128.5f);
        b = (int) ((b - 128) * contrast + 128.5f);
    });
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_saturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level) {
    EACH_PIXEL(env, pixels, {
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        r = (int) (grey + (r - grey) * level + 0.5f);
        g = (int) (grey + (g - grey) * level + 0.5f);
        b = (int) (grey + (b - grey) * level + 0.5f);
    });
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_colorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint depth, jint red, jint green, jint blue) {
    EACH_PIXEL(env, pixels, {
        r += (red - r) * depth / 255;
        g += (green - g) * depth / 255;
        b += (blue - b) * depth / 255;
    });
}
