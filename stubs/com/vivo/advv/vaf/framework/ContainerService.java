package com.vivo.advv.vaf.framework;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.layout.Layout;

/**
 * Stand-in for the template renderer's container service: a container view for a template type, holding the
 * node tree that the template registered under that type builds (none when no template is registered).
 */
public class ContainerService {
    private final VafContext context;

    public ContainerService(VafContext context) {
        this.context = context;
    }

    public Container getContainer(String type, boolean create) {
        ViewBase.IBuilder template = ViewManager.getTemplate(type);
        return new Container(context, template == null ? null : template.build(context, null));
    }

    /** The native view that hosts a rendered template, with the native views of its nodes. */
    public static class Container extends FrameLayout implements IContainer {
        private final ViewBase virtualView;

        public Container(VafContext context, ViewBase virtualView) {
            super(context.forViewConstruction());
            this.virtualView = virtualView;
            attach(virtualView);
        }

        private void attach(ViewBase view) {
            if (view == null) {
                return;
            }
            if (view.getNativeView() != null && view.getNativeView().getParent() == null) {
                addView(view.getNativeView());
            }
            if (view instanceof Layout) {
                for (ViewBase child : ((Layout) view).getSubViews()) {
                    attach(child);
                }
            }
        }

        @Override
        public ViewBase getVirtualView() {
            return virtualView;
        }
    }
}
