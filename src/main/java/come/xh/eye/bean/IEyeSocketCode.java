package come.xh.eye.bean;

/**
 * Marks the classes that receive the eye exercise's socket messages (5001-5005); the receivers
 * switch on the numbers themselves.
 */
public interface IEyeSocketCode {
}
