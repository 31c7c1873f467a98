// Stand-in for Brigadier's LiteralArgumentBuilder (stubs/: not the real code).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public LiteralCommandNode<S> build() {
        LiteralCommandNode<S> node = new LiteralCommandNode<>(literal, command, requirement);
        // Each child is cast to a literal builder, while Brigadier also builds argument children.
        for (ArgumentBuilder<S, ?> a : arguments) node.addChild(((LiteralArgumentBuilder<S>) a).literal, a.build());
        return node;
    }
}
