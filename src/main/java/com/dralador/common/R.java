package com.dralador.common;

public final class R {
    public static final class attr {
        public static final int bindView=0x7f02003b;
        public static final int expandFactor=0x7f02008e;
        public static final int glowerBg=0x7f02009f;
    }
    public static final class styleable {
        public static final int[] ScaleImageView={
                0x7f02003b, 0x7f02008e, 0x7f02009f
        };
        /**
         * <p>Offset of the bindView attribute's value in the {@link #ScaleImageView} array.
         */
        public static final int ScaleImageView_bindView=0;
        /**
         * <p>Offset of the expandFactor attribute's value in the {@link #ScaleImageView} array.
         */
        public static final int ScaleImageView_expandFactor=1;
        /**
         * <p>Offset of the glowerBg attribute's value in the {@link #ScaleImageView} array.
         */
        public static final int ScaleImageView_glowerBg=2;
    }
    public static final class string {
        public static final int app_name=0x7f0c001e;
    }
}
