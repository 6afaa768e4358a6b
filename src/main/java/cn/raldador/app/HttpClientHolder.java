package cn.raldador.app;

public final class HttpClientHolder {
	private static com.b.a.a.a_2 instance = null;
	
	// instance 从未被赋值，每次调用都会创建新的客户端
	public static com.b.a.a.a_2 getClient() {
		if (instance == null) {
			return new com.b.a.a.a_2();
		}
		return instance;
	}
}
