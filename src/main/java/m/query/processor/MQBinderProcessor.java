/*
 * Annotation processor that generates one binder class per type that has @MQBindElement fields,
 * placed in that type's package. process first groups the annotated fields by their enclosing
 * class, then for each group writes a class implementing MQBinderManager.MQBinder whose bind
 * assigns each field from binderSource.findView using the annotation value and whose unBind resets
 * each field to null. init must run before process, because it captures the element utilities used
 * to resolve packages and detect existing binders. Annotated classes, as opposed to fields,
 * produce no binding.
 */
package m.query.processor;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.tools.JavaFileObject;

import m.query.annotation.MQBindElement;
import m.query.model.MQBinderInfo;

/**
 * Binder processor
 */
@SupportedAnnotationTypes("m.query.annotation.MQBindElement")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class MQBinderProcessor extends AbstractProcessor {

    private Messager mMessager;
    /**
     * Used to find a type's package and to check whether a binder type already exists before
     * generating it.
     */
    private Elements mElementUtils;
    private Filer mFiler;

    /**
     * Removes the package and its trailing dot, then turns nested-class dots into '$', e.g.
     * a.b.Outer.Inner in package a.b gives Outer$Inner.
     */
    private static String getClassName(TypeElement type, String packageName) {
        int packageLen = packageName.length() + 1;
        return type.getQualifiedName().toString().substring(packageLen).replace('.', '$');
    }

    /**
     * E.g. a.b.Outer.Inner yields "a.b".
     */
    public String getPackageName(TypeElement element) {
        return mElementUtils.getPackageOf(element).getQualifiedName().toString();
    }

    /**
     * super.init must run first so processingEnv is set; the helpers taken here are reused for
     * every round.
     */
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        mElementUtils = processingEnv.getElementUtils();
        mMessager = processingEnv.getMessager();
        mFiler = processingEnv.getFiler();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        // One entry per enclosing class; each list becomes the bodies of one generated binder.
        Map<String, List<MQBinderInfo>> classMap = new HashMap<>();

        StringBuilder builder = new StringBuilder();

        // Only FIELD elements create bindings; CLASS elements just add their name to the text in
        // builder.
        for (Element element : roundEnv.getElementsAnnotatedWith(MQBindElement.class)) {
            MQBindElement annotation = element.getAnnotation(MQBindElement.class);

            builder.append("the annotation value is ")
                    .append(annotation.value())
                    .append(" ");

            if (element.getKind() == ElementKind.CLASS) {
                builder.append(((TypeElement) element).getQualifiedName());
            } else if (element.getKind() == ElementKind.FIELD) {
                VariableElement variableElement = (VariableElement) element;
                // A field's enclosing element is the type declaring it, so this cast holds for
                // fields.
                TypeElement typeElement = (TypeElement) variableElement.getEnclosingElement();
                String fullClassName = typeElement.getQualifiedName().toString();
                String packageName = getPackageName(typeElement);

                // key format: "<qualified class name>:<package name>"
                String key = fullClassName + ":" + packageName;

                builder.append(element.getSimpleName());

                MQBinderInfo info = new MQBinderInfo();
                info.setAnnotation(annotation);
                info.setFieldName(element.getSimpleName().toString());

                // A second field of the same class is appended, so fields keep the order in which
                // the round lists them.
                if (classMap.containsKey(key)) {
                    classMap.get(key).add(info);
                } else {
                    List<MQBinderInfo> list = new ArrayList<>();
                    list.add(info);
                    classMap.put(key, list);
                }

            }
        }

        builder.append("find class length is ").append(classMap.size());

        for (String key : classMap.keySet()) {
            List<MQBinderInfo> infos = classMap.get(key);

            // Splitting on ':' recovers the two parts of the key; qualified Java names contain no
            // colon, so there are always exactly two.
            String[] split = key.split(":");
            String fullClassName = split[0];
            String packageName = split[1];

            String[] classNameSplit = fullClassName.split("\\.");
            // Default name is the last simple name, e.g. Outer$MQBinder for a.b.Outer.
            String targetName = classNameSplit[classNameSplit.length - 1] + "$MQBinder";

            // For nested types the package is stripped and the remaining dots become '$', e.g.
            // a.b.Outer.Inner in package a.b gives Outer$Inner$MQBinder instead of Inner$MQBinder.
            if (fullClassName.contains(packageName + ".")) {
                targetName = fullClassName.replace(packageName + ".", "").replace(".", "$") + "$MQBinder";
            }

            // a binder already among the sources (checked in) is kept, not written twice
            if (mElementUtils.getTypeElement(packageName + "." + targetName) != null) {
                // This also stops a later round from asking the Filer to create the same type
                // again, which the Filer refuses.
                continue;
            }

            StringBuilder codes = new StringBuilder();
            codes.append("package " + packageName + ";\n\n");
            codes.append("import m.query.main.MQManager;\n\n");
            codes.append("import m.query.main.MQConfig;\n\n");
            codes.append("import m.query.manager.MQBinderManager;\n\n");

            // The generated code writes target.field directly, so annotated fields must be
            // accessible from the same package or the generated class will not compile.
            codes.append("public class " + targetName + "<T extends " + fullClassName + "> implements MQBinderManager.MQBinder<T> {\n\n");

            codes.append("\t@Override\n");
            codes.append("\tpublic void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {\n");

            for (MQBinderInfo info : infos) {
                // The annotation value is pasted as source text, so a value of 42 produces
                // findView($, source, 42); '$' is the name of the MQManager parameter in the
                // generated signature.
                codes.append("\t\ttarget." + info.getFieldName() + " = " + "binderSource.findView($, source, " + info.getAnnotation().value() + ");\n");
            }

            codes.append("\t}\n\n");

            codes.append("\t@Override\n");
            codes.append("\tpublic void unBind(T target) {\n");
            // unBind clears the same fields that bind assigned, in the same order.
            for (MQBinderInfo info : infos) {
                codes.append("\t\ttarget." + info.getFieldName() + " = null;\n");
            }
            codes.append("\t}\n\n");

            codes.append("}");

            // On IOException nothing is reported and the loop moves on to the next class, so that
            // class simply gets no binder.
            try {
                JavaFileObject jfo = processingEnv.getFiler().createSourceFile(packageName + "." + targetName);
                Writer writer = jfo.openWriter();
                writer.write(codes.toString());
                writer.flush();
                writer.close();
            } catch (IOException e) {

            }
        }

        // Returning true claims MQBindElement, so no other processor is offered it.
        return true;
    }
}
