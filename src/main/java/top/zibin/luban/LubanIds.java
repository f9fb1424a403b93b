/*
 * Holds one constant resource id in a nested holder that cannot be instantiated.
 */
package top.zibin.luban;

/**
 * @Description ID类
 */
public final class LubanIds {

	private LubanIds() {
	}

	public static final class ResourceIds {
		public static final int resourceId = 2131755140;
		private ResourceIds() {

		}
	}

}
