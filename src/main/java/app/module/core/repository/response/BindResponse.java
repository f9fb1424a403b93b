package app.module.core.repository.response;

/**
 * 绑定/换绑手机号的结果
 */
public class BindResponse {
    public String mobile;
}
